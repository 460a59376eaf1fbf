/*
 * Builds the app's side menu, a list with one row per LED program held by MainActivity, plus
 * buttons to save or open programs as XML files in a zhXML folder on external storage, add
 * programs, open the timer screen and remove checked programs. Rows are rebuilt from
 * MainActivity.programList by getProgramLists whenever the list changes, and showItem swaps in a
 * fresh adapter in mode 0. The static listMode gates behavior: taps select a program only in mode
 * 0, while the delete button (mode 1) and a long press (mode 2) show the confirm/cancel bar.
 * Selections, loads and removals go through the shared MainActivity and SaveXMLDocument
 * singletons, which hold the program list, the regularly list and the current 1-based program ID.
 */
package com.android.zh_android.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.zh_android.R;
import com.android.zh_android.adapter.DragListAdapter;
import com.android.zh_android.adapter.OpenFileListViewAdapter;
import com.dalraro.control.DrawText;
import com.dalraro.control.SaveXMLDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Side menu that lists the LED programs held by MainActivity and switches between normal, delete
 * (1) and long-press (2) modes through listMode.
 */
public class SlidingmenuFragment extends Fragment {
	private ImageView btn_seting,btn_return;
	private ImageView btn_save,btn_open;
	private Button btn_delete, btn_add,moveOk;
	private Button btn_move_cancel;
	private LinearLayout linerMove;

	// 0: normal, 1: delete mode, 2: long-press mode
	public static int listMode;
	/**
	 * Rows currently shown, one Program per entry of MainActivity.programList, in the same order,
	 * so a row index is also a program index.
	 */
	private List<Program> saveList;
	/**
	 * Names, without the .xml extension, listed by the last open dialog; positions match that
	 * dialog's rows and are used by its click handlers.
	 */
	private List<String> fileNameList;
	public ListView listItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_slidingmenu, container,
				false);
		// Views must be bound before anything touches listItem or linerMove.
		initViews(v);
		saveList = getProgramLists();
		// An adapter is set before showItem because showItem reads the current adapter and calls
		// notifyDataSetChanged on it.
		listItem.setAdapter(new DragListAdapter(getActivity(), saveList,
				0));
		listMode = 0;
		showItem();
		listItem.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if (listMode == 0) {
					// Program IDs are 1-based, so tapping the third row (position 2) selects
					// program 3.
					SaveXMLDocument.getInstance().setCurrentLEDProgramID(position+1);
					MainActivity.getInstance().changeProgram();
					((MainActivity) getActivity()).getSlidingMenu().toggle();
				}
			}
		});
		listItem.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				btn_move_cancel.setVisibility(View.GONE);
				DragListAdapter listAdapter = (DragListAdapter) listItem
						.getAdapter();
				saveList = getProgramLists();
				// Mode 2 also makes the tap handler above ignore taps, so a long press cannot
				// switch programs.
				listMode = 2;
				listAdapter.resetListAdapter(saveList, listMode);
				listAdapter.notifyDataSetChanged();
				listAdapter.notifyDataSetInvalidated();
				linerMove.setVisibility(View.VISIBLE);
				return false;
			}
		});

		btn_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				((MainActivity) getActivity()).getSlidingMenu().toggle();
			}
		});
		btn_seting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), TimerPlayActivity.class);
				startActivity(intent);
			}
		});
		btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {

				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.save_project_dialog);
				Button btn_confirmSave = (Button) dialog
						.findViewById(R.id.btn_confirmSave);
				final EditText et_fileName = (EditText) dialog
						.findViewById(R.id.et_saveName);
				btn_confirmSave.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String et_saveName = et_fileName.getText()
								.toString();
						// Each outcome is reported by a toast: success, a duplicate name, or an
						// empty name.
						if (!TextUtils.isEmpty(et_saveName)) {
							File homeDir = new File(Environment
									.getExternalStorageDirectory()
									+ "/"
									+ "zhXML" + "/");
							// The folder is created on first save so list() below has a directory
							// to read.
							if (!homeDir.exists())
								homeDir.mkdirs();
							String[] filesNameList = homeDir.list();
							boolean isRepeat=false;
							for (int i = 0; i < filesNameList.length; i++) {
								// Case is ignored, so entering "Show" clashes with an existing
								// "show.xml".
								if ((et_saveName + ".xml")
										.equalsIgnoreCase(filesNameList[i])) {
									isRepeat=true;
									break;
								}
							}
							if (isRepeat==false) {
								SaveXMLDocument.getInstance().saveData(
										MainActivity.getInstance()
												.getProgramList(),
										MainActivity.getInstance()
												.getRegularlyList(),
										et_fileName.getText().toString());
								Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT)
										.show();
								// The keyboard is hidden before the dialog is dismissed, while the
								// field still has a window token.
								InputMethodManager imm = (InputMethodManager) getActivity()
		                                   .getSystemService(Context.INPUT_METHOD_SERVICE);
		                                imm.hideSoftInputFromWindow(et_fileName
		                                     .getWindowToken(), 0);
								dialog.dismiss();
							} else {
								Toast.makeText(getActivity(), "文件名重复", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(getActivity(), "文件名不能为空", Toast.LENGTH_SHORT)
									.show();

						}
					}
				});
				dialog.show();
			}
		});
		btn_open.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final File homeDir = new File(Environment.getExternalStorageDirectory() + "/"
								+ "zhXML" + "/");
				// listFiles returns null when the folder does not exist yet, which leaves the
				// dialog list empty.
				File[] homeFiles = homeDir.listFiles();
				fileNameList = new ArrayList<String>();
				if (homeFiles != null) {
					for (int i = 0; i < homeFiles.length; i++) {
						// ZHLedProjectV3.xml is left out of the list; every other file whose last
						// four characters contain ".xml" is listed.
						if (!("ZHLedProjectV3.xml".equals(homeFiles[i]
								.getName()))) {
							String fileNamePath = homeFiles[i].toString();
							String extensionName = fileNamePath.substring(
									fileNamePath.length() - 4,
									fileNamePath.length());
							if (extensionName.contains(".xml")) {
								String[] pathParts = homeFiles[i].toString()
										.split("/");
								// The four-character extension is cut off, so ".../zhXML/show.xml"
								// is listed as "show".
								fileNameList.add(pathParts[pathParts.length - 1]
										.substring(0,
												pathParts[pathParts.length - 1]
														.length() - 4));
							}
						}
					}
				}
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.open_file_dialog);
				ListView list_OpenFile = (ListView) dialog
						.findViewById(R.id.lv_openFile);
				list_OpenFile.setAdapter(new OpenFileListViewAdapter(getActivity(),fileNameList));
				list_OpenFile.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Both lists are emptied and the ID is reset to 1 before the chosen file
						// is read, then the editor and this side list are rebuilt from the new
						// data.
						SaveXMLDocument.getInstance().setHaveDateMultiple(false);
						MainActivity.getInstance().programList.clear();
						MainActivity.getInstance().regularlyList.clear();
						SaveXMLDocument.getInstance().setCurrentLEDProgramID(1);
						MainActivity.getInstance().getData(fileNameList.get(position));
						MainActivity.getInstance().loadData();
						MainActivity.getInstance().changeProgram();
						showItem();
						dialog.dismiss();
					}
				});
				list_OpenFile
						.setOnItemLongClickListener(new OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(
									AdapterView<?> parent, View view,
									final int position, long id) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										getActivity());
								builder.setTitle(R.string.delete);
								builder.setPositiveButton(R.string.Confirm,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The path is rebuilt from the folder and the listed
												// name; the file is removed only if the user
												// confirms, and the file dialog closes at once
												// either way.
												File deleteFile=new File(homeDir+"/"+fileNameList.get(position)+".xml");
												deleteFile.delete();
											}
										});
								builder.setNegativeButton(R.string.cancel, null);
								builder.show();
								dialog.dismiss();
								return false;
							}
						});
				dialog.show();
			}
		});

		btn_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Unlike a long press, delete mode shows the cancel button so checks can be
				// cleared.
				btn_move_cancel.setVisibility(View.VISIBLE);
				DragListAdapter listAdapter = (DragListAdapter) listItem
						.getAdapter();
				saveList = getProgramLists();
				listMode = 1;
				listAdapter.resetListAdapter(saveList, listMode);
				listAdapter.notifyDataSetChanged();
				listAdapter.notifyDataSetInvalidated();
				linerMove.setVisibility(View.VISIBLE);
			}
		});

		btn_move_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Checks are cleared on the rows, then showItem rebuilds the list in mode 0 and
				// hides the bar.
				for (int i = 0; i < saveList.size(); i++) {
					saveList.get(i).setIsCheked(false);
				}
				showItem();
				listMode = 0;
			}
		});
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				MainActivity.getInstance().createNewProgram();
				linerMove.setVisibility(View.GONE);
				// The current ID is set to the list size, the last 1-based slot; with four
				// programs after adding, the ID becomes 4.
				SaveXMLDocument.getInstance().setCurrentLEDProgramID(MainActivity.getInstance().getProgramList().size());
				MainActivity.getInstance().itemDescription.setText(getResources().getString(R.string.led_name_item) + SaveXMLDocument.getInstance().getCurrentLEDProgramID());
				((MainActivity) getActivity()).getSlidingMenu().toggle();
			}
		});

		moveOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				DragListAdapter dragAdapter = (DragListAdapter) listItem
						.getAdapter();
				List<Program> list = dragAdapter.getList();
				List<Integer> listIndex = new ArrayList<Integer>();
				// Collects checked row indices in ascending order; for example, checking rows 0
				// and 2 gives [0, 2].
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isCheked()) {
						listIndex.add(i);
					}
				}
				// When every row is checked nothing is removed and a toast is shown, so this path
				// never empties the program list.
				if (listIndex.size() == list.size()) {
					Toast.makeText(getActivity(), R.string.manter_programa,
							Toast.LENGTH_SHORT).show();
				} else {
                    // Remove from the end so the remaining indices stay valid
                    int indexSize=listIndex.size()-1;
					for (int j = indexSize; j > -1; j--) {
                      // Unboxing to int makes remove(int) delete by index rather than searching
                      // for an equal object.
                      int ledProgram=listIndex.get(j);
                      // The same index is removed from all three lists so they stay aligned; [0,
                      // 2] removes index 2, then 0.
                      MainActivity.getInstance().programList.remove(ledProgram);
                      MainActivity.getInstance().regularlyList.remove(ledProgram);
                      saveList.remove(ledProgram);
					}
					showItem();
					// After removal the selection resets to program 1, which still exists because
					// at least one row stayed unchecked.
					SaveXMLDocument.getInstance().setCurrentLEDProgramID(1);
					MainActivity.getInstance().itemDescription.setText(getResources().getString(R.string.led_name_item) + SaveXMLDocument.getInstance().getCurrentLEDProgramID());
					MainActivity.getInstance().changeProgram();
					linerMove.setVisibility(View.GONE);
					listMode = 0;
				}
			}
		});
		return v;
	}

	private void initViews(View v) {
		btn_return = (ImageView) v.findViewById(R.id.btn_return);
		btn_seting = (ImageView) v.findViewById(R.id.btn_setting);
		btn_save = (ImageView) v.findViewById(R.id.btn_save);
		btn_open = (ImageView)v.findViewById(R.id.btn_open);
		btn_delete = (Button) v.findViewById(R.id.btn_edit_delete_all_item);
		btn_add = (Button) v.findViewById(R.id.btn_edit_add_new_item);
		listItem = (ListView) v.findViewById(R.id.item_list);
		linerMove = (LinearLayout) v.findViewById(R.id.liner_move);
		// The confirm/cancel bar starts hidden and is only shown in mode 1 or 2.
		linerMove.setVisibility(View.GONE);
		btn_move_cancel = (Button) v.findViewById(R.id.btn_move_cancel);
		moveOk = (Button) v.findViewById(R.id.btn_move_ok);
	}

	/**
	 * Rebuilds saveList from MainActivity, replaces the adapter with a new one in mode 0, and
	 * hides the confirm/cancel bar.
	 */
	public void showItem() {
		saveList.clear();
		linerMove.setVisibility(View.GONE);
		saveList = getProgramLists();
		DragListAdapter saveAdapter = (DragListAdapter) listItem.getAdapter();
		listItem.setAdapter(new DragListAdapter(getActivity(), saveList,
				0));
		saveAdapter.notifyDataSetChanged();
	}

	/**
	 * State of one side-menu row; isCheked marks rows picked for removal by the confirm button.
	 */
	public class Program {

		public Program() {
		}

		private String itemName = "";
		private String description = "";
		private int icon;
		private int dragOrdelete;

		private boolean isCheked = false;

		public boolean isCheked() {
			return isCheked;
		}

		public void setIsCheked(boolean isCheked) {
			this.isCheked = isCheked;
		}

		public int getDragOrdelete() {
			return dragOrdelete;
		}

		public void setDragOrdelete(int dragOrdelete) {
			this.dragOrdelete = dragOrdelete;
		}

		public String getItemName() {
			return itemName;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}
	}

	/**
	 * Builds one row per program entry; its description is the text of the first DrawText in that
	 * entry, or stays empty when there is none.
	 */
	private List<Program> getProgramLists() {
		List<List<Object>> programListArray = MainActivity.getInstance().programList;
		List<Program> programList = new ArrayList<Program>();
		for (int i = 0; i < programListArray.size(); i++) {
			Program program = new Program();
			program.setIcon(R.drawable.ic_pro);
			for (int j = 0; j < programListArray.get(i).size(); j++) {
				if (programListArray.get(i).get(j) instanceof DrawText) {
					DrawText drawtext = (DrawText) programListArray.get(i).get(
							j);
					program.setDescription(drawtext.getText());
					break;
				}
			}
			programList.add(program);
		}
		return programList;
	}

}
