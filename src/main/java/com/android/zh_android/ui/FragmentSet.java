/*
 * Builds and drives the text-settings panel for the selected subarea. Each handler reads
 * MainActivity's click position, gets the DrawText at that index in subareaList and the DrawEdge
 * at the same index in edgeList, and changes one property. It then redraws the preview by passing
 * drawFran.finalBitmap() through edge.finaBitmap() into the ImageView at that index in
 * imageViewSubarea. Stop time, character space, row space, speed and font size can each be set
 * from a seek bar or from a single-choice dialog, and a dialog choice also moves its bar. The
 * three MainActivity lists must stay index-aligned with the click position for every handler to
 * reach matching objects.
 */
package com.android.zh_android.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.zh_android.R;
import com.android.zh_android.adapter.FontSelectAdapter;
import com.android.zh_android.shere.ShereDefine;
import com.dalraro.control.DrawEdge;
import com.dalraro.control.DrawText;
import com.dalraro.control.LedProject;
import com.dalraro.control.SaveXMLDocument;
import com.dalraro.control.define.MyTextView;
import com.dalraro.control.define.StringToBmpSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A static instance is published in onCreateView, and the public setters push stored values back
 * into the views, so they only work after onCreateView has bound those views.
 */
public class FragmentSet extends Fragment{
	
	/**
	 * Font size labels: onCreateView fills the 193 slots with "8" through "200", so slot i holds
	 * the text of 8 + i.
	 */
	String[] items = new String[193];
	/**
	 * Speed labels from speed_list, shown by the speed dialog and after a drag; index i matches
	 * speedInt[i].
	 */
	String[] speed;
	/**
	 * Character-space labels, one per entry of charSpace_list_intArr and in the same order, so a
	 * parsed label equals the array value at that index.
	 */
	String[] spacelist; 
	int[] charSpace_list_intArr;
	private Context  mContext;
	int[] speedInt;
	
	/**
	 * Set to the fragment on every onCreateView call, so getInstance returns null until the first
	 * view exists and the latest instance afterwards.
	 */
	private  static FragmentSet thisInstance;	
	private ImageView imageView;
	private MainActivity mainActivity;
	private View  viewFontColor;
	private RelativeLayout layout_inType, layout_fontType;
	RelativeLayout layout_border;
	/**
	 * Last mode passed to setBorderState, expected in 0 to 3 to match the border images.
	 */
	private int screenWidth, screenHeight, nowEdgeModel;
	private LinearLayout.LayoutParams layoutImage;
	private InputMethodManager imm;
	public String[] fontType;
	private String[] strInType, strSpeed, strStopTime, strSpace;
	public TextView tv_fontType;
	private NewSpinner newSpinnerBackground;
	int[] rowSpace_list_intArr;
	public EditText editText;
	public Button  btn_up,btn_down,btnShrinkage;
	public LinearLayout ly_set;
	public ImageView  iv_borderStyle2, iv_borderStyle1; 
	 /**
	  * Labels "1" to "32" for the row-space dialog; the chosen index becomes the bar progress and
	  * the parsed label becomes the row space.
	  */
	 String[] rowSpaceList;
	public TextView  txtFontSize, tv_rowSpace, tv_intype, tv_characterSpace,tv_speed, tv_stopTime, tv_border;
	public SeekBar sk_rowspace, sk_speed, sk_stopTime, sk_characterSpace, sk_fontSize;	
    public ImageButton  imbtnBoard, imbtnFontB, imbtnFontT;
	public ImageView iv_color;
	private int upImageCount = 0;
	private AsyncTask upImageTask = null;
	int counter = 0;
	/**
	 * Static swatch list rebuilt by the color button from the base-color setting; both the list
	 * adapter and the selection handler index into it, so row i always shows and sets the i-th
	 * colour.
	 */
	public static List<Integer> colorImageId;
	
	/**
	 * Returns the instance stored by the latest onCreateView, or null before any view has been
	 * created.
	 */
	public static FragmentSet getInstance(){
		return thisInstance;
	}
	
	public void setImageView(ImageView imageView){
		this.imageView = imageView;
	}
	
	public void setMainActivity(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}
	
	public void setScreenWidth(int screenWidth){
		this.screenWidth = screenWidth;
	}
	
	public void setScreenHeight(int screenHeight){
		this.screenHeight = screenHeight;
	}
	
	public void setLayoutImage(LinearLayout.LayoutParams layoutImage){
		this.layoutImage = layoutImage;
	}
	
	/**
	 * Moves only the bar; a programmatic setProgress fires onProgressChanged, which refreshes the
	 * label, but not onStopTrackingTouch, so the DrawText value is not rewritten.
	 */
	public void setSeekBarCharaterSpace(int position){
		sk_characterSpace.setProgress(position);
	}

	public void setSeekBarRowSpace(int position) {
		sk_rowspace.setProgress(position);
	}
	
	public void setSeekBarSpeed(int position) {
		try{
			// Positions above 31 are clamped to 31. Any exception, such as sk_speed still being
			// null before onCreateView, is swallowed, so the call does nothing in that case.
			if(position > 31){
				position = 31;
			}
	    	sk_speed.setProgress(position);
		}catch(Exception e){
		}
	}
	
	public void setSeekBarStopTime(int position) {
		try{
			// Positions above 500000 are clamped to 500000; failures are swallowed the same way as
			// in setSeekBarSpeed.
			if(position > 500000){
				position = 500000;
			}
			sk_stopTime.setProgress(position);
		}catch(Exception e){
		}
	}
	
	public void setFontSize(int size){
		// Linear search for the first entry equal to size in the font_size resource, and its index
		// becomes the bar progress. If the array were {8, 10, 12} and size were 12, progress
		// becomes 2. With no match the bar is left as it was.
		int[] fontSizeValuee = getResources().getIntArray(R.array.font_size);
		for(int i = 0; i < fontSizeValuee.length; i++){
			if(fontSizeValuee[i] == size){
				sk_fontSize.setProgress(i);
				break;
			}
		}
	}
	
	public void setBorderState(int state){
		nowEdgeModel = state;
		// Maps each mode to a border button image: 0 uses the o drawable, 1 r, 2 l and 3 s. Any
		// other value keeps the current image but is still recorded in nowEdgeModel.
		switch (state) {
			case 0:
				imbtnBoard.setImageDrawable(getResources().getDrawable(R.drawable.button_border_o));
				break;
			case 1:
				imbtnBoard.setImageDrawable(getResources().getDrawable(R.drawable.button_border_r));
				break;
			case 2:
				imbtnBoard.setImageDrawable(getResources().getDrawable(R.drawable.button_border_l));
				break;
			case 3:
				imbtnBoard.setImageDrawable(getResources().getDrawable(R.drawable.button_border_s));
				break;
			default:
				break;
		}
	}
	
	/**
	 * 回复页面时候更新字型列表
	 */
	@Override
	public void onResume(){
		// Rebuilds fontType before resuming, so a font dialog opened afterwards lists the extra
		// fonts ShereDefine reports at that moment.
		upDateFontSpinner();
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
		//初始化显示键盘
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The local manager shadows the imm field. When the service is unavailable, the null check
		// skips both calls.
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Published before any view work, so code reaching FragmentSet.getInstance() gets the
		// fragment that owns the views bound below.
		thisInstance = FragmentSet.this;
		mContext = inflater.getContext();
		// Sized from charSpace_list_int and filled with the decimal text of each value, so dialog
		// index, bar position and array value all share one index space.
		spacelist = new String[getResources().getIntArray(R.array.charSpace_list_int).length];
		speed = getResources().getStringArray(R.array.speed_list);
		charSpace_list_intArr = getResources().getIntArray(R.array.charSpace_list_int);
		speedInt = getResources().getIntArray(R.array.speed_list_int);
		//字距
		for(int i = 0; i < spacelist.length; i++){
			// For example, a value of 3 at index 1 becomes the label "3" at index 1.
			spacelist[i] =  "" + charSpace_list_intArr[i];
		}
		
		rowSpaceList = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"
				, "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32"};
		
		// Inflated without attaching to the container. All findViewById calls below run before any
		// listener is set, because the handlers dereference these fields.
		View view =  inflater.inflate(R.layout.fragment_set, container, false);
		iv_color = (ImageView)view.findViewById(R.id.iv_color);
		sk_characterSpace=(SeekBar)view.findViewById(R.id.sk_characterSpace);
		sk_rowspace=(SeekBar)view.findViewById(R.id.sk_rowSpace);
		sk_speed=(SeekBar)view.findViewById(R.id.sk_speed);
		sk_stopTime=(SeekBar)view.findViewById(R.id.sk_stopTime);
		tv_rowSpace = (TextView)view.findViewById(R.id.tv_rowSpace);
		tv_stopTime = (TextView)view.findViewById(R.id.tv_stopTime);
		tv_speed = (TextView)view.findViewById(R.id.tv_speed);
		tv_characterSpace = (TextView)view.findViewById(R.id.tv_characterSpace);
		sk_fontSize = (SeekBar)view.findViewById(R.id.seekBar1);
		txtFontSize = (TextView)view.findViewById(R.id.txt_font_size);
		imbtnBoard = (ImageButton)view.findViewById(R.id.imbtn_border);
		imbtnFontB = (ImageButton)view.findViewById(R.id.imbtn_font_b);
		imbtnFontT = (ImageButton)view.findViewById(R.id.imbtn_font_t);
		viewFontColor = (View)view.findViewById(R.id.view_fontcolor);
		layout_border = (RelativeLayout)view.findViewById(R.id.layout_border);
		tv_border = (TextView)view.findViewById(R.id.tv_border);
		// The field iv_borderStyle1 is bound to the view iv_borderStyle6, and iv_borderStyle2 to
		// iv_borderStyle3. The border handler always gives both the same background and
		// visibility.
		iv_borderStyle1 = (ImageView)view.findViewById(R.id.iv_borderStyle6);
		iv_borderStyle2 = (ImageView)view.findViewById(R.id.iv_borderStyle3);
		layout_inType = (RelativeLayout)view.findViewById(R.id.layout_intype);
		tv_intype = (TextView)view.findViewById(R.id.tv_intype);
		tv_fontType = (TextView)view.findViewById(R.id.tv_fontType);
		layout_fontType = (RelativeLayout)view.findViewById(R.id.layout_fontType);
		editText = (EditText)view.findViewById(R.id.editText1);
		btn_up = (Button)view.findViewById(R.id.btn_up);
		btn_down = (Button)view.findViewById(R.id.btn_down);
		btnShrinkage = (Button)view.findViewById(R.id.btnShrinkage);
		ly_set =(LinearLayout)view.findViewById(R.id.ly_set);
		
		strSpeed = getResources().getStringArray(R.array.speed_list);
		strStopTime = getResources().getStringArray(R.array.stop_time_list);
		strInType = getResources().getStringArray(R.array.in_type_list);
		strSpace = getResources().getStringArray(R.array.space_list);
		
		// Kept in a field for the collapse button, which hides the keyboard using the edit field's
		// window token.
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		//edittext最多显示三行
		editText.setMaxLines(3);
		
		// Fills fontType here so the font dialog has entries even before onResume first runs.
		upDateFontSpinner();
		
		/**
		 * 进入方式
		 */
		layout_inType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 

				// The subarea, its edge and the preview list are captured once at click time, so
				// the dialog's choice applies to that subarea even if the selection changes while
				// the dialog is open.
				final int position = MainActivity.getInstance().getClickPosition();	
				final DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(position);
				final List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
				final DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.in_type);
					
				// The current entry type is pre-checked. The chosen index is stored on the
				// DrawText and also indexes strInType, so in_type_list needs one label per
				// entry-type index.
				builder.setSingleChoiceItems(strInType, drawFran.getInType(), new DialogInterface.OnClickListener(){
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						drawFran.setInType(which);
						tv_intype.setText(strInType[which]);
						
						// Redraws right away so the preview reflects the new entry type through
						// the same edge.
						imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
						
						// Entry types 3 to 6 disable the stop-time bar and label; any other choice
						// enables both again.
						if (which == 3 || which == 4 || which == 5 || which == 6){
							sk_stopTime.setEnabled(false);
							tv_stopTime.setEnabled(false);
						} else {
							sk_stopTime.setEnabled(true);
							tv_stopTime.setEnabled(true);
						}
						
						dialog.dismiss();
					}});
				builder.show();
			}

		});
		
		/**
		 * 向上移动字体 按钮
		 */
		btn_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shifts the text up on the selected subarea, then redraws it through the edge so
				// the border stays drawn around the moved text.
				DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(MainActivity.getInstance().getClickPosition());
				drawFran.up();
				DrawEdge edge = MainActivity.getInstance().edgeList.get(MainActivity.getInstance().getClickPosition());
				MainActivity.getInstance().imageViewSubarea.get(MainActivity.getInstance().getClickPosition()).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
			}
		});
		
		/**
		 * 向下移动字体 按钮
		 */
		btn_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Mirror of the up button: shifts the text down and redraws it with the same edge.
				DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(MainActivity.getInstance().getClickPosition());
				drawFran.down();
				DrawEdge edge = MainActivity.getInstance().edgeList.get(MainActivity.getInstance().getClickPosition());
				MainActivity.getInstance().imageViewSubarea.get(MainActivity.getInstance().getClickPosition()).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
			}
		});

		/**
		 * 文本框的点击事件
		 */
		
		editText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches to editing mode: the settings block and find bar hide, the up/down
				// buttons give way to the collapse button, and the field may show up to 100 lines.
				ly_set.setVisibility(View.GONE);
				MainActivity.getInstance().linearSet.setVisibility(View.VISIBLE);
				MainActivity.getInstance().layoutFind.setVisibility(View.GONE);
				btn_up.setVisibility(View.GONE);
				btn_down.setVisibility(View.GONE);
				btnShrinkage.setVisibility(View.VISIBLE);
				btnShrinkage.setText(R.string.pack_down);//设置按钮上文字
				editText.setMaxLines(100);//EditText也随之改变
				editText.requestFocus();
			}
		});
		
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus gained applies the same editing layout as a click, so reaching the field
				// by keyboard or by code also expands it.
				if(hasFocus){
					MainActivity.getInstance().linearSet.setVisibility(View.VISIBLE);
					ly_set.setVisibility(View.GONE);
					btn_up.setVisibility(View.GONE);
					btn_down.setVisibility(View.GONE);
					btnShrinkage.setVisibility(View.VISIBLE);
					btnShrinkage.setText(R.string.pack_down);
					editText.setMaxLines(100);
					MainActivity.getInstance().layoutFind.setVisibility(View.GONE);
					// When the fragment is hidden, the find bar is shown again right after being
					// hidden above.
					if(FragmentSet.this.isHidden()){
						MainActivity.getInstance().layoutFind.setVisibility(View.VISIBLE);
					}

					if(editText.isFocused()){
//						获取屏幕高度
						int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();

						Rect frame = new Rect();
//						获取状态栏的高度
						getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
						int statusBarHeight;
						statusBarHeight = frame.top;
						  
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editText.getLayoutParams();
							// Fills the window below the status bar, minus 90 dp, the collapse
							// button height and 3 dp. With a 1920 px screen, a 72 px status bar, a
							// 144 px button, and dip2px giving 270 and 9, the height is 1920 - 270
							// - 72 - 144 - 9 = 1425 px.
							lp.height = height - MyTextView.dip2px(getActivity(), 90) - statusBarHeight - btnShrinkage.getHeight() - MyTextView.dip2px(getActivity(), 3);
						editText.setLayoutParams(lp);
					}else{
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editText.getLayoutParams();
						// Otherwise the field returns to a fixed 50 dp height.
						lp.height = MyTextView.dip2px(getActivity(), 50f);
						editText.setLayoutParams(lp);
					}
					
				}
				
			}
		});
		
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();

				// Every later step reads MainActivity's lists, so the handler returns when no
				// instance exists.
				if(MainActivity.getInstance()==null){
					return;
				}
				
				DrawText drawFran;
				// Reads whatever subarea the click position points at, before any cast, so
				// non-text subareas can be filtered out.
				Object subarea =MainActivity.getInstance().subareaList.get(MainActivity.getInstance().getClickPosition());
				
				// Only DrawText subareas receive the text; for any other kind nothing is stored
				// and no preview is redrawn.
				if(subarea instanceof DrawText){
					drawFran = (DrawText)subarea;
					drawFran.setText(text);
					DrawEdge drawEdge;
					// If there is no edge list, a new DrawEdge is made for this single redraw. It
					// is not stored anywhere, so its edge type only affects this bitmap.
					if((MainActivity.getInstance().edgeList !=null )&&( MainActivity.getInstance().edgeList.size() !=0)){
						drawEdge = MainActivity.getInstance().edgeList.get(MainActivity.getInstance().getClickPosition());
					}else{
						drawEdge = new DrawEdge(getActivity());
					}
					
					// Copies the DrawText's stored border style onto the edge before drawing, so
					// the preview keeps the style chosen in the border dialog.
					drawEdge.setEdgeType(drawFran.getmEdgeStyle());
					MainActivity.getInstance().imageViewSubarea.get(MainActivity.getInstance().getClickPosition()).setImageBitmap(drawEdge.finaBitmap(drawFran.finalBitmap()));
				}
			}
				
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		/**
		 * 收起软件盘
		 */
		btnShrinkage.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:                  //按下
					// On press the field loses focus and the keyboard is hidden using the field's
					// window token.
					editText.clearFocus();
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					break;
				case MotionEvent.ACTION_UP:                    //放开
					// On release the compact layout returns: settings, find bar and move buttons
					// show, the collapse button hides, and the field is limited to 2 lines.
					ly_set.setVisibility(View.VISIBLE);
					MainActivity.getInstance().linearSet.setVisibility(View.VISIBLE);
					MainActivity.getInstance().layoutFind.setVisibility(View.VISIBLE);
					btn_up.setVisibility(View.VISIBLE);
					btn_down.setVisibility(View.VISIBLE);
					btnShrinkage.setVisibility(View.GONE);
					editText.setMaxLines(2);
					break;
				default:
 					break;
				}
				// Returning true consumes every touch event, so the button's own click handling
				// never runs; only this listener reacts.
				return true;
			}
		});
		
		
		/**
		 * 字型
		 */
		layout_fontType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			final int position = MainActivity.getInstance().getClickPosition();	
			final DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(position);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.font);
			
			// The stored typeface index pre-checks its entry, so it must be a valid position in
			// the current fontType array.
			int typefaceItem = drawFran.getTypefaceItem();
			builder.setSingleChoiceItems(fontType, typefaceItem, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String selectFontName = fontType[which];
					
					// Indices below 7 are built-in choices, with cases 0 to 4 mapped to the
					// platform typefaces. The index is stored as the typeface item, so the dialog
					// can pre-check it next time.
					if(which < 7){
						Typeface typeface = null;
						switch(which){
							case 0:typeface = Typeface.DEFAULT;break;
							case 1:typeface = Typeface.DEFAULT_BOLD;break;
							case 2:typeface = Typeface.MONOSPACE;break;
							case 3:typeface = Typeface.SANS_SERIF;break;
							case 4:typeface = Typeface.SERIF;break;
						}
						
						int position = MainActivity.getInstance().getClickPosition();	
						drawFran.setTypeface(typeface);
						drawFran.setTypefaceItem(which);
						
						tv_fontType.setText(fontType[which]);
						
						List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
						DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
						imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
						// After the redraw, MainActivity is asked to reapply its matrix for the
						// changed text bitmap.
						MainActivity.getInstance().setMatrix();
					}
					else if(MainActivity.getInstance() != null && MainActivity.getInstance().subareaList != null){
						// Higher indices are extra fonts. The name is mapped to a file path and
						// loaded from disk, and Typeface.createFromFile throws a RuntimeException
						// when the file cannot be read.
						String fontFile = ShereDefine.getFontPath(selectFontName);
						int position = MainActivity.getInstance().getClickPosition();	
						DrawText drawText = (DrawText) MainActivity.getInstance().subareaList.get(position);
						
						Typeface typeface = Typeface.createFromFile(new File(fontFile));
						drawText.setTypeface(typeface);
						drawText.setTypefaceItem(which);
						
						tv_fontType.setText(fontType[which]);
						
						List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
						DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
						imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawText.finalBitmap()));
						MainActivity.getInstance().setMatrix();
					}
					dialog.dismiss();
					
				}
			});
			
			builder.show();
			}
		});
		
		/**
		 * 颜色
		 */
		iv_color.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The base-color setting picks how many swatches are offered: 0 gives red only, 1
				// gives red, green and yellow, 2 gives all seven. Other values leave the previous
				// static list in place.
				if (SaveXMLDocument.getInstance().getBaseColor() == 0){
					colorImageId =new ArrayList<Integer>();
					colorImageId.add(R.drawable.color_red);
				}
				if (SaveXMLDocument.getInstance().getBaseColor() == 1){
					colorImageId =new ArrayList<Integer>();
					colorImageId.add(R.drawable.color_red);
					colorImageId.add(R.drawable.color_green);
					colorImageId.add(R.drawable.color_yellow);
				}
				if (SaveXMLDocument.getInstance().getBaseColor() == 2){
					colorImageId =new ArrayList<Integer>();
					colorImageId.add(R.drawable.color_red);
					colorImageId.add(R.drawable.color_green);
					colorImageId.add(R.drawable.color_yellow);
					colorImageId.add(R.drawable.color_blue);
					colorImageId.add(R.drawable.color_purple);
					colorImageId.add(R.drawable.color_cyan);
					colorImageId.add(R.drawable.color_white);
				}

				final Dialog dialog = new Dialog(getActivity());
				dialog.setTitle(R.string.color);
				dialog.setContentView(R.layout.color_select_dialog);
				ListView lvColor = (ListView)dialog.findViewById(R.id.lv_colorListView);
				// The adapter gets the same list that the click handler indexes, so every visible
				// row has a matching swatch.
				FontSelectAdapter adapter = new FontSelectAdapter(colorImageId, getActivity());
				lvColor.setAdapter(adapter);
				lvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						int areaPosition = MainActivity.getInstance().getClickPosition();	
						DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(areaPosition);
						// The clicked row picks both the Color constant and the swatch image, in
						// the fixed order red, green, yellow, blue, magenta, cyan, white. With
						// base color 1, rows 0 to 2 map to RED, GREEN and YELLOW.
						switch(position){
						case 0:
							drawFran.setColor(Color.RED);
							iv_color.setImageResource(colorImageId.get(0));
							dialog.dismiss();
							break;
						case 1:
							drawFran.setColor(Color.GREEN);
							iv_color.setImageResource(colorImageId.get(1));
							dialog.dismiss();
							break;
						case 2:
							drawFran.setColor(Color.YELLOW);
							iv_color.setImageResource(colorImageId.get(2));
							dialog.dismiss();
							break;
						case 3:
							drawFran.setColor(Color.BLUE);
							iv_color.setImageResource(colorImageId.get(3));
							dialog.dismiss();
							break;
						case 4:
							drawFran.setColor(Color.MAGENTA);
							iv_color.setImageResource(colorImageId.get(4));
							dialog.dismiss();
							break;
						case 5:
							drawFran.setColor(Color.CYAN);
							iv_color.setImageResource(colorImageId.get(5));
							dialog.dismiss();
							break;
						case 6:
							drawFran.setColor(Color.WHITE);
							iv_color.setImageResource(colorImageId.get(6));
							dialog.dismiss();
							break;
						}
						// The redraw runs after the switch for any row, so the new colour shows in
						// the preview at once.
						List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
						DrawEdge edge = MainActivity.getInstance().edgeList.get(areaPosition);
						imageViewSubarea.get(areaPosition).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
					}});
				dialog.show();
			}
		});
		
		
		/**
		 * 驻留时间条
		 */
		sk_stopTime.setMax(getResources().getIntArray(R.array.stop_time_int_list).length);
		sk_stopTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int position = MainActivity.getInstance().getClickPosition();	
				DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(position);
				// On release the stop time from stop_time_int_list is written to the DrawText and
				// the label refreshed. No preview redraw happens on this path.
				if(sk_stopTime.getProgress()==sk_stopTime.getMax()){
					drawFran.setStopTime(getResources().getIntArray(R.array.stop_time_int_list)[seekBar.getProgress() - 1]);
					String[] tvtime = getResources().getStringArray(R.array.stop_time_list);
					tv_stopTime.setText(tvtime[seekBar.getProgress() -1]);
				}else{
					drawFran.setStopTime(getResources().getIntArray(R.array.stop_time_int_list)[seekBar.getProgress()]);
					String[] tvtime = getResources().getStringArray(R.array.stop_time_list);
					tv_stopTime.setText(tvtime[seekBar.getProgress()]);
				}
				upImageCount = 3;
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// While dragging, only the label follows the bar; the DrawText changes on release.
				String[] tvtime = getResources().getStringArray(R.array.stop_time_list);
				if(sk_stopTime.getProgress() == seekBar.getMax()){
					
					tv_stopTime.setText(tvtime[seekBar.getProgress() - 1]);
				}else{
					tv_stopTime.setText(tvtime[seekBar.getProgress()]);
				}
				
			}
		});
		
		// Labels read once for the dialog below; index i matches stop_time_int_list[i] and bar
		// progress i.
		final String[] tvtime = getResources().getStringArray(R.array.stop_time_list);
			tv_stopTime.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(R.string.stop_time);
					
					int position = sk_stopTime.getProgress();			
					
					// The same top-position clamp as the bar, so the pre-checked item is always a
					// valid dialog index.
					if(position == sk_stopTime.getMax()){
						position = position - 1;
					}
					
					builder.setSingleChoiceItems(tvtime, position, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tv_stopTime.setText(tvtime[which]);
							// setProgress fires onProgressChanged, which rewrites the label from
							// the same array, so both texts agree.
							sk_stopTime.setProgress(which);               //设置进条以选择的文字对应的数组当前下标
							int position = MainActivity.getInstance().getClickPosition();	
							DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(position);
							drawFran.setStopTime(getResources().getIntArray(R.array.stop_time_int_list)[which]);
							dialog.dismiss();
						}
					});
					builder.setPositiveButton(R.string.complete, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			});
		
		/**
		 * 字距
		 */
		sk_characterSpace.setMax(getResources().getIntArray(R.array.charSpace_list_int).length);
		sk_characterSpace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int position = MainActivity.getInstance().getClickPosition();
				DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(position);
				// On release both branches store the value, reset the DrawText multiple from
				// MainActivity, redraw the preview, update the label and reapply the matrix. They
				// differ only in the clamped index.
				if (sk_characterSpace.getProgress() == sk_characterSpace.getMax()) {
					int characterSpace = getResources().getIntArray(R.array.charSpace_list_int)[seekBar.getProgress() - 1];
					drawFran.setCharacterSpace(characterSpace);
					drawFran.setMultiple(MainActivity.getInstance().multiple);
					List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
					DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
					imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
					tv_characterSpace.setText(""+characterSpace);
					MainActivity.getInstance().setMatrix();
				}else{
					int characterSpace = getResources().getIntArray(R.array.charSpace_list_int)[seekBar.getProgress()];
					drawFran.setCharacterSpace(characterSpace);
					drawFran.setMultiple(MainActivity.getInstance().multiple);
					
					List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
					DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
					imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
					tv_characterSpace.setText(""+characterSpace);
					MainActivity.getInstance().setMatrix();
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Drag-time label update only; the DrawText keeps its previous spacing until
				// release.
				if(sk_characterSpace.getProgress() == sk_characterSpace.getMax()){
					int characterSpace = getResources().getIntArray(R.array.charSpace_list_int)[seekBar.getProgress() - 1];
					tv_characterSpace.setText(""+characterSpace);
				}else{
					int characterSpace = getResources().getIntArray(R.array.charSpace_list_int)[seekBar.getProgress()];
					tv_characterSpace.setText(""+characterSpace);
				}
			}
		});
			
			tv_characterSpace.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(R.string.character_space);
					int index = MainActivity.getInstance().getClickPosition();
					DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(index);
					int characterSpace = drawFran.getCharacterSpace();
					int position = 0;
					// Scans every entry and pre-checks the last index whose value equals the
					// current spacing, or 0 if none match. For values {0, 1, 2} and a spacing of
					// 2, position is 2.
					for (int i = 0; i < charSpace_list_intArr.length; i++) {
						if(characterSpace == charSpace_list_intArr[i]){
							position = i;
						}
					}
					if(position==sk_characterSpace.getMax()){
						position=position-1;
					}
					
					builder.setSingleChoiceItems(spacelist, position, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tv_characterSpace.setText(spacelist[which]);
							sk_characterSpace.setProgress(which);
							
							int index = MainActivity.getInstance().getClickPosition();
							DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(index);
							// The label is parsed back to an int, which equals
							// charSpace_list_intArr at the same index because spacelist was built
							// from it.
							drawFran.setCharacterSpace(Integer.parseInt(spacelist[which]));
							List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
							DrawEdge edge = MainActivity.getInstance().edgeList.get(index);
							imageViewSubarea.get(index).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
							dialog.dismiss();
						}
					});
					builder.setPositiveButton(R.string.complete, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			});
		
		/**
		 * 行距
		 */
		
		sk_rowspace.setMax(getResources().getIntArray(R.array.space_list_int).length);
		sk_rowspace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int position = MainActivity.getInstance().getClickPosition();	
				DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(position);
				// On release the clamped value becomes the row space, the preview is redrawn, and
				// the label shows the number.
				if(sk_rowspace.getProgress()==sk_rowspace.getMax()){
					int rowSpace = getResources().getIntArray(R.array.space_list_int)[seekBar.getProgress() - 1];
					drawFran.setRowSpace(rowSpace);
					List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
					DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
					imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
					tv_rowSpace.setText(""+rowSpace);
				}else{
					int rowSpace = getResources().getIntArray(R.array.space_list_int)[seekBar.getProgress()];
					drawFran.setRowSpace(rowSpace);
					List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
					DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
					imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
					tv_rowSpace.setText(""+rowSpace);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Drag-time label update only; the DrawText changes on release.
				if(sk_rowspace.getProgress() ==sk_rowspace.getMax()
						){
					int rowSpace = getResources().getIntArray(R.array.space_list_int)[seekBar.getProgress() - 1];
					tv_rowSpace.setText(""+rowSpace);
				}else{
					int rowSpace = getResources().getIntArray(R.array.space_list_int)[seekBar.getProgress()];
					tv_rowSpace.setText(""+rowSpace);
				}
			}
		});  
			
		
		tv_rowSpace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.row_space);
				
				int position = sk_rowspace.getProgress();			
				if(position == sk_rowspace.getMax()){
					position = position - 1;
				}
				
				// Dialog labels come from rowSpaceList ("1" to "32"), while the bar indexes
				// space_list_int. Choosing index 4 sets progress 4 and a row space of 5.
				builder.setSingleChoiceItems(rowSpaceList, position, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_rowSpace.setText(rowSpaceList[which]);
						sk_rowspace.setProgress(which);
						
						int position = MainActivity.getInstance().getClickPosition();
						DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(position);
						drawFran.setRowSpace(Integer.parseInt(rowSpaceList[which]));
						List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
						DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
						imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
						dialog.dismiss();
					}
				});
				builder.setPositiveButton(R.string.complete, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
		
		/**
		 * 移动速度
		 */
		
		sk_speed.setMax(getResources().getIntArray(R.array.speed_list_int).length);
		sk_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int position = MainActivity.getInstance().getClickPosition();	
				DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(position);
				if(sk_speed.getProgress() ==sk_speed.getMax()){
					// speedInt and speed share indices, so releasing at the max uses the last
					// entry of each. No preview redraw follows a speed change.
					drawFran.setSpeed(speedInt[seekBar.getProgress() - 1]);
					tv_speed.setText(speed[seekBar.getProgress() - 1]);
				}else{
					drawFran.setSpeed(speedInt[seekBar.getProgress()]);
					tv_speed.setText(speed[seekBar.getProgress()]);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// While dragging, the label shows the raw integer from speed_list_int. After
				// release it switches to the speed_list text for the same index.
				if(sk_speed.getProgress() ==sk_speed.getMax()
						){
					int speedValue = getResources().getIntArray(R.array.speed_list_int)[seekBar.getProgress() - 1];
					tv_speed.setText(""+speedValue);
				}else{
					int speedValue = getResources().getIntArray(R.array.speed_list_int)[seekBar.getProgress()];
					tv_speed.setText(""+speedValue);
				}
			}
		});  
			
		
		tv_speed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.speed);
				
				int position = sk_speed.getProgress();			
				if(position == sk_speed.getMax()){
					position = position - 1;
				}
			
				builder.setSingleChoiceItems(speed, position, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_speed.setText(speed[which]);
						sk_speed.setProgress(which);
						
						int position = MainActivity.getInstance().getClickPosition();	
						DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(position);
						// Only the DrawText's speed changes, with no preview redraw, the same as
						// on the drag path.
						drawFran.setSpeed(speedInt[which]);
						dialog.dismiss();
					}
				});
				builder.setPositiveButton(R.string.complete, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
		
		// 字号列表: 8 到 200
		int counter = 8;
		// The local counter shadows the field of the same name and walks upward from 8, so
		// items[0] is "8" and items[192] is "200".
		for(int i = 0 ; i < items.length;i++){
				items[i] = "" + counter++;
		}
		
		// The max is 193, so progress 193 maps back to items[192]. Progress 0 gives size 8 and
		// progress 100 gives 108.
		sk_fontSize.setMax(items.length);
		sk_fontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int position = MainActivity.getInstance().getClickPosition();	
				
				DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(position);
				// On release the label text is parsed into the font size, stored on the DrawText,
				// and the preview is redrawn with the current edge.
				if(seekBar.getProgress()==seekBar.getMax()){
					int fontSize = Integer.parseInt(items[seekBar.getProgress() - 1]);
					drawFran.setFontSize(fontSize);
					List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
					DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
					imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
					txtFontSize.setText(String.valueOf(fontSize));
				}else{
					int fontSize = Integer.parseInt(items[seekBar.getProgress()]);
					drawFran.setFontSize(fontSize);
					List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
					DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
					imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
					txtFontSize.setText(String.valueOf(fontSize));
				}
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Drag-time preview of the number only, using the same clamp as on release.
				int fontSize = 0;
				if(seekBar.getProgress()==seekBar.getMax()){
					fontSize = Integer.parseInt(items[seekBar.getProgress() - 1]);
				}else{
					fontSize = Integer.parseInt(items[seekBar.getProgress()]);
				}
				txtFontSize.setText(String.valueOf(fontSize));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
		});
		
		txtFontSize.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Built with the inflater's context captured in onCreateView rather than
				// getActivity().
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(R.string.please_select_font_size);
				
				int position = sk_fontSize.getProgress();			
				if(position == sk_fontSize.getMax()){
					position = position - 1;
				}
				builder.setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// setProgress updates the label through onProgressChanged, and the label
						// is then set directly. The DrawText gets the parsed size and the preview
						// is redrawn.
						sk_fontSize.setProgress(which);
						txtFontSize.setText(items[which]);
						int position = MainActivity.getInstance().getClickPosition();	
						
						DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(position);
						drawFran.setFontSize(Integer.parseInt(items[which]));
						List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
						DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
						imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
					dialog.dismiss();
					}
				});
				builder.setPositiveButton(R.string.complete, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
		

		/**
		 * 边框
		 */
		imbtnBoard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = MainActivity.getInstance().getClickPosition();	
				DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(position);
				// Each click advances the edge mode 0 → 1 → 2 → 3 → 0 on both the LedProject panel
				// item and the DrawText. An unrecognised mode changes neither, and setBorderState
				// then shows the image for whatever mode the DrawText holds.
				switch(drawFran.getmEdgeMode()){
					case 0:
						LedProject.getInstance().getPanel().getItem().setEdgeModel(1);
						drawFran.setmEdgeMode(1);
						break;
					case 1:
						LedProject.getInstance().getPanel().getItem().setEdgeModel(2);
						drawFran.setmEdgeMode(2);
						break;
					case 2:
						LedProject.getInstance().getPanel().getItem().setEdgeModel(3);
						drawFran.setmEdgeMode(3);
						break;
					case 3:
						LedProject.getInstance().getPanel().getItem().setEdgeModel(0);
						drawFran.setmEdgeMode(0);
						break;
				}
				setBorderState(drawFran.getmEdgeMode());
			}
		});
		
		/**
		 * 粗体
		 */
		imbtnFontB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = MainActivity.getInstance().getClickPosition();
				DrawText drawFran = (DrawText)MainActivity.getInstance().subareaList.get(position);
				// Toggles fake bold, redraws, and shows the b1 image when bold is turned off or b2
				// when it is turned on.
				if(drawFran.getFakeBoldText()){
					drawFran.setFakeBoldText(false);
					List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
					DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
					imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
					imbtnFontB.setImageDrawable(getResources().getDrawable(R.drawable.button_font_b1));
				}else{
					drawFran.setFakeBoldText(true);
					List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
					DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
					imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
					imbtnFontB.setImageDrawable(getResources().getDrawable(R.drawable.button_font_b2));
				}
			}
		});
		
		/**
		 * 旋转
		 */
		imbtnFontT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = MainActivity.getInstance().getClickPosition();
				DrawText drawFran = (DrawText)MainActivity.getInstance().subareaList.get(position);
				// Toggles the turn flag, redraws, and reapplies MainActivity's matrix, swapping
				// between the t1 and t2 button images.
				if(drawFran.getTurn()){
					imbtnFontT.setImageDrawable(getResources().getDrawable(R.drawable.button_font_t1));
					drawFran.setTurn(false);
					List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
					DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
					imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
					MainActivity.getInstance().setMatrix();
				}else{
					imbtnFontT.setImageDrawable(getResources().getDrawable(R.drawable.button_font_t2));
					drawFran.setTurn(true);
					List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
					DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
					imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
					MainActivity.getInstance().setMatrix();
				}
			}
		});
		
		/**
		 * 边框
		 */
		layout_border.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog  bd = new Dialog(getActivity());
				
				View dialogView = LayoutInflater.from(bd.getContext()).inflate(R.layout.border_layout, null);
				// Fourteen line-type rows are wired by index, so the order of the ids array
				// decides which row maps to which edge type.
				LinearLayout layout[] = new LinearLayout[14];
				int layoutItemArr[] = {R.id.layout_lineType1, R.id.layout_lineType2, R.id.layout_lineType3, 
						R.id.layout_lineType4, R.id.layout_lineType5,R.id.layout_lineType6,
						R.id.layout_lineType7,R.id.layout_lineType8,R.id.layout_lineType9 ,
						R.id.layout_lineType10,R.id.layout_lineType11,R.id.layout_lineType12, 
						R.id.layout_lineType13,R.id.layout_lineType14} ;
				
				for (int i = 0; i < layout.length; i++) {
					layout[i] = (LinearLayout)dialogView.findViewById(layoutItemArr[i]);
					
					// Read once per row while the dialog is built, so every row applies to the
					// subarea that was selected when the dialog opened.
					final List<ImageView> imageViewSubarea = MainActivity.getInstance().imageViewSubarea;
					final int position = MainActivity.getInstance().getClickPosition();
					final DrawText drawFran = (DrawText) MainActivity.getInstance().subareaList.get(position);
					final DrawEdge edge = MainActivity.getInstance().edgeList.get(position);
					final int id = i;
					layout[i].setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Row 0 hides the border preview images and shows the text label. Rows
							// 1 to 12 show the previews with runborder(id - 1), and row 13 falls
							// to the default case with runborder12. Row 5, for example, sets edge
							// type 5 and runborder4.
							switch (id) {
								case 0:
									clear();
									// The edge and the DrawText both get the row index, so a later
									// text edit, which copies getmEdgeStyle() onto the edge,
									// reproduces this border.
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									break;
								case 1:
									display();
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									iv_borderStyle1.setBackgroundResource(R.drawable.runborder0);
									iv_borderStyle2.setBackgroundResource(R.drawable.runborder0);
									break;
								case 2:
									display();
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									iv_borderStyle1.setBackgroundResource(R.drawable.runborder1);
									iv_borderStyle2.setBackgroundResource(R.drawable.runborder1);
									break;
								case 3:
									display();
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									iv_borderStyle1.setBackgroundResource(R.drawable.runborder2);
									iv_borderStyle2.setBackgroundResource(R.drawable.runborder2);
									break;
								case 4:
									display();
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									iv_borderStyle1.setBackgroundResource(R.drawable.runborder3);
									iv_borderStyle2.setBackgroundResource(R.drawable.runborder3);
									break;
								case 5:
									display();
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									iv_borderStyle1.setBackgroundResource(R.drawable.runborder4);
									iv_borderStyle2.setBackgroundResource(R.drawable.runborder4);
									break;
								case 6:
									display();
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									iv_borderStyle1.setBackgroundResource(R.drawable.runborder5);
									iv_borderStyle2.setBackgroundResource(R.drawable.runborder5);
									break;
								case 7:
									display();
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									iv_borderStyle1.setBackgroundResource(R.drawable.runborder6);
									iv_borderStyle2.setBackgroundResource(R.drawable.runborder6);
									break;
								case 8:
									display();
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									iv_borderStyle1.setBackgroundResource(R.drawable.runborder7);
									iv_borderStyle2.setBackgroundResource(R.drawable.runborder7);
									break;
								case 9:
									display();
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									iv_borderStyle1.setBackgroundResource(R.drawable.runborder8);
									iv_borderStyle2.setBackgroundResource(R.drawable.runborder8);
									break;
								case 10:
									display();
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									iv_borderStyle1.setBackgroundResource(R.drawable.runborder9);
									iv_borderStyle2.setBackgroundResource(R.drawable.runborder9);
									break;
								case 11:
									display();
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									iv_borderStyle1.setBackgroundResource(R.drawable.runborder10);
									iv_borderStyle2.setBackgroundResource(R.drawable.runborder10);
									break;
								case 12:
									display();
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									iv_borderStyle1.setBackgroundResource(R.drawable.runborder11);
									iv_borderStyle2.setBackgroundResource(R.drawable.runborder11);
									break;
								default:
									display();
									edge.setEdgeType(id);
									drawFran.setmEdgeStyle(id);
									imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(drawFran.finalBitmap()));
									iv_borderStyle1.setBackgroundResource(R.drawable.runborder12);
									iv_borderStyle2.setBackgroundResource(R.drawable.runborder12);
									break;
							}
							// Any row closes the dialog once its border has been applied.
							bd.dismiss();
						}
					});
				}
				bd.setTitle(R.string.border);
				bd.setContentView(dialogView);
				bd.show();
			}
		});

		return view;
	}
	
	/**
	 * 更新字型列表
	 */
	public void upDateFontSpinner(){
		// Sets the shared StringToBmpSetting.staticContent to the input prompt string first. This
		// needs mContext, which onCreateView assigns, so the method must not run before it.
		StringToBmpSetting.staticContent = mContext.getString(R.string.click_on_the_input);
		List<String> fontTypeList = new ArrayList<String>();
		// Built-in typeface names come first, so extra font names from ShereDefine start right
		// after them; a null font list adds nothing.
		fontTypeList.addAll(Arrays.asList(getResources().getStringArray(R.array.typeface)));
		
		List<String> fonts = ShereDefine.getFontNameList();
		if (fonts != null) {
			fontTypeList.addAll(fonts);
		}
		// A new array replaces the field rather than growing the old one, so a dialog opened
		// afterwards sees the current list.
		fontType = new String[fontTypeList.size()];
		
		for (int i = 0; i < fontTypeList.size(); i++) {
			fontType[i] = fontTypeList.get(i);
		}
	}

	public void clear() {
		// Border removed: the text label shows and both preview images are hidden but keep their
		// layout space.
		tv_border.setVisibility(View.VISIBLE);
		iv_borderStyle1.setVisibility(View.INVISIBLE);
		iv_borderStyle2.setVisibility(View.INVISIBLE);
	}

	public void display() {
		// Border chosen: both preview images show and the text label is hidden but keeps its
		// space.
		iv_borderStyle1.setVisibility(View.VISIBLE);
		iv_borderStyle2.setVisibility(View.VISIBLE);
		tv_border.setVisibility(View.INVISIBLE);
	}
}
