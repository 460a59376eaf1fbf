/*
 * Lets the user restyle the dial area at the position returned by the held MainActivity's
 * getClickPosition(). The three style images set a dial style. The border button cycles the dial's
 * edge mode. The border row opens a dialog of line types. Each choice updates the DrawDial from
 * subareaList and the DrawEdge from edgeList at that position, then redraws the matching ImageView
 * in imageViewSubarea. onCreateView must run initView before wiring listeners, since every handler
 * uses the fields it fills.
 */
package com.android.zh_android.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zh_android.R;
import com.dalraro.control.DrawDial;
import com.dalraro.control.DrawEdge;

import java.util.List;

/**
 * 象限表盘设置
 */
public class Fragment_setColck extends Fragment implements OnClickListener {
	public ImageView im_style1;
	public ImageView im_style2;
	public ImageView im_style3;
	public ImageView iv_borderStyle1, iv_borderStyle2;
	public ImageButton imbtnBoard;
	public TextView tv_border;
	/**
	 * Last edge mode passed to setBorderState; only that method writes it.
	 */
	private int nowEdgeModel;
	private RelativeLayout layout_border;
	/**
	 * Source of the subarea, edge and image lists. setAvtivity replaces this default instance, and
	 * every lookup goes through whichever instance is held at click time.
	 */
	private MainActivity mMainActivity = new MainActivity();

	public Fragment_setColck() {
	}

	/**
	 * Maps edge modes 0 to 3 to one button icon each. Any other value is stored but leaves the
	 * current icon unchanged.
	 */
	public void setBorderState(int model) {
		nowEdgeModel = model;
		switch (nowEdgeModel) {
		case 0:
			imbtnBoard.setImageDrawable(this.getResources().getDrawable(
					R.drawable.button_border_o));
			break;
		case 1:
			imbtnBoard.setImageDrawable(this.getResources().getDrawable(
					R.drawable.button_border_r));
			break;
		case 2:
			imbtnBoard.setImageDrawable(this.getResources().getDrawable(
					R.drawable.button_border_l));
			break;
		case 3:
			imbtnBoard.setImageDrawable(this.getResources().getDrawable(
					R.drawable.button_border_s));
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_set_colck, container, false);
		// Listeners below use the views found here, so initView must come first.
		initView(view);
		im_style1.setOnClickListener(this);
		im_style2.setOnClickListener(this);
		im_style3.setOnClickListener(this);
		imbtnBoard.setOnClickListener(this);

		layout_border.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dlb = new Dialog(getActivity());
				LayoutInflater inflater = LayoutInflater.from(dlb.getContext());
				final View border = inflater
						.inflate(R.layout.border_layout, null);

				// One row per line type, matched by index to layoutBorderId. A row's index becomes
				// its edge style.
				final LinearLayout[] layoutBorder = new LinearLayout[14];
				int[] layoutBorderId = { R.id.layout_lineType1,
						R.id.layout_lineType2, R.id.layout_lineType3,
						R.id.layout_lineType4, R.id.layout_lineType5,
						R.id.layout_lineType6, R.id.layout_lineType7,
						R.id.layout_lineType8, R.id.layout_lineType9,
						R.id.layout_lineType10, R.id.layout_lineType11,
						R.id.layout_lineType12, R.id.layout_lineType13,
						R.id.layout_lineType14 };
				for (int i = 0; i < layoutBorder.length; i++) {
					layoutBorder[i] = (LinearLayout) border
							.findViewById(layoutBorderId[i]);
					final List<ImageView> imageViewList = mMainActivity.imageViewSubarea;
					// Position, dial and edge are captured while the dialog is built. A row click
					// therefore applies to the area selected when the dialog opened, even if the
					// selection changes later.
					final int position = mMainActivity.getClickPosition();
					final DrawDial drawDial = (DrawDial) mMainActivity.subareaList
							.get(position);
					final DrawEdge edge = mMainActivity.edgeList.get(position);
					// Copied into a final local so each listener keeps its own index rather than
					// the loop counter.
					final int edgeStyle = i;
					layoutBorder[i].setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The style is stored on the dial before any rendering, including the
							// no-border case.
							drawDial.setmEdgeStyle(edgeStyle);
							switch (edgeStyle) {
							// Row 0 means no border: the previews are hidden and the text label is
							// shown instead.
							case 0:
								clearBorder();
								tv_border.setVisibility(View.VISIBLE);
								// The edge type must be set before finaBitmap, which wraps the
								// dial's finalBitmap() output with that edge.
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								break;
							// For styles 1 to 12, both previews show runborder(style - 1). For
							// example, row index 4 gives runborder3.
							case 1:
								display();
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								iv_borderStyle1
										.setBackgroundResource(R.drawable.runborder0);
								iv_borderStyle2
										.setBackgroundResource(R.drawable.runborder0);
								break;
							case 2:
								display();
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								iv_borderStyle1
										.setBackgroundResource(R.drawable.runborder1);
								iv_borderStyle2
										.setBackgroundResource(R.drawable.runborder1);
								break;
							case 3:
								display();
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								iv_borderStyle1
										.setBackgroundResource(R.drawable.runborder2);
								iv_borderStyle2
										.setBackgroundResource(R.drawable.runborder2);
								break;
							case 4:
								display();
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								iv_borderStyle1
										.setBackgroundResource(R.drawable.runborder3);
								iv_borderStyle2
										.setBackgroundResource(R.drawable.runborder3);
								break;
							case 5:
								display();
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								iv_borderStyle1
										.setBackgroundResource(R.drawable.runborder4);
								iv_borderStyle2
										.setBackgroundResource(R.drawable.runborder4);
								break;
							case 6:
								display();
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								iv_borderStyle1
										.setBackgroundResource(R.drawable.runborder5);
								iv_borderStyle2
										.setBackgroundResource(R.drawable.runborder5);
								break;
							case 7:
								display();
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								iv_borderStyle1
										.setBackgroundResource(R.drawable.runborder6);
								iv_borderStyle2
										.setBackgroundResource(R.drawable.runborder6);
								break;
							case 8:
								display();
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								iv_borderStyle1
										.setBackgroundResource(R.drawable.runborder7);
								iv_borderStyle2
										.setBackgroundResource(R.drawable.runborder7);
								break;
							case 9:
								display();
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								iv_borderStyle1
										.setBackgroundResource(R.drawable.runborder8);
								iv_borderStyle2
										.setBackgroundResource(R.drawable.runborder8);
								break;
							case 10:
								display();
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								iv_borderStyle1
										.setBackgroundResource(R.drawable.runborder9);
								iv_borderStyle2
										.setBackgroundResource(R.drawable.runborder9);
								break;
							case 11:
								display();
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								iv_borderStyle1
										.setBackgroundResource(R.drawable.runborder10);
								iv_borderStyle2
										.setBackgroundResource(R.drawable.runborder10);
								break;
							case 12:
								display();
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								iv_borderStyle1
										.setBackgroundResource(R.drawable.runborder11);
								iv_borderStyle2
										.setBackgroundResource(R.drawable.runborder11);
								break;
							// Reached only by row index 13, the last of the 14 rows, which uses
							// runborder12.
							default:
								display();
								edge.setEdgeType(edgeStyle);
								imageViewList.get(position).setImageBitmap(
										edge.finaBitmap(drawDial
												.finalBitmap()));
								iv_borderStyle1
										.setBackgroundResource(R.drawable.runborder12);
								iv_borderStyle2
										.setBackgroundResource(R.drawable.runborder12);
								break;
							}
							// Every row closes the dialog after applying its choice.
							dlb.dismiss();
						}
					});

				}
				// The title and content are set after all row listeners are attached, then the
				// dialog is shown.
				dlb.setTitle(R.string.border);
				dlb.setContentView(border);
				dlb.show();
			}
		});
		return view;
	}

	/**
	 * Binds iv_borderStyle1 and iv_borderStyle2 to the iv_borderStyle3 and iv_borderStyle6 layout
	 * ids. These two images are the border previews.
	 */
	public void initView(View v) {

		im_style1 = (ImageView) v.findViewById(R.id.im_style1);
		im_style2 = (ImageView) v.findViewById(R.id.im_style2);
		im_style3 = (ImageView) v.findViewById(R.id.im_style3);
		tv_border = (TextView) v.findViewById(R.id.tv_border);
		iv_borderStyle1 = (ImageView) v.findViewById(R.id.iv_borderStyle3);
		iv_borderStyle2 = (ImageView) v.findViewById(R.id.iv_borderStyle6);
		layout_border = (RelativeLayout) v.findViewById(R.id.layout_border);
		imbtnBoard = (ImageButton) v.findViewById(R.id.imbtn_border);

	}

	/**
	 * Hides the label and both previews. Case 0 then turns the label back on.
	 */
	private void clearBorder() {
		tv_border.setVisibility(View.INVISIBLE);
		iv_borderStyle1.setVisibility(View.INVISIBLE);
		iv_borderStyle2.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows both border previews and hides the text label.
	 */
	private void display() {
		tv_border.setVisibility(View.INVISIBLE);
		iv_borderStyle1.setVisibility(View.VISIBLE);
		iv_borderStyle2.setVisibility(View.VISIBLE);
	}

	/**
	 * Deselects all three style images so the one selected next is the only one marked.
	 */
	public void clear() {

		im_style1.setSelected(false);
		im_style2.setSelected(false);
		im_style3.setSelected(false);

	}

	@Override
	public void onClick(View v) {
		// Read once per click. It selects the same index in subareaList, edgeList and
		// imageViewSubarea.
		final int position = mMainActivity.getClickPosition();
		DrawDial drawDial;
		DrawEdge edgeView;
		List<ImageView> imageViewList;
		switch (v.getId()) {
		case R.id.im_style1:
			clear();
			im_style1.setSelected(true);
			drawDial = (DrawDial) mMainActivity.subareaList.get(position);
			// Dial styles 1 to 3 match im_style1 to im_style3.
			drawDial.setDialStyle(1);
			imageViewList = mMainActivity.imageViewSubarea;
			edgeView = mMainActivity.edgeList.get(position);
			// This redraw passes getCurrentTimeSecond() to finaBitmap, where the border dialog
			// passes finalBitmap().
			imageViewList.get(position).setImageBitmap(
					edgeView.finaBitmap(drawDial.getCurrentTimeSecond()));
			break;
		case R.id.im_style2:
			clear();
			im_style2.setSelected(true);
			drawDial = (DrawDial) mMainActivity.subareaList.get(position);
			drawDial.setDialStyle(2);
			imageViewList = mMainActivity.imageViewSubarea;
			edgeView = mMainActivity.edgeList.get(position);
			imageViewList.get(position).setImageBitmap(
					edgeView.finaBitmap(drawDial.getCurrentTimeSecond()));
			break;
		case R.id.im_style3:
			clear();
			im_style3.setSelected(true);
			drawDial = (DrawDial) mMainActivity.subareaList.get(position);
			drawDial.setDialStyle(3);
			imageViewList = mMainActivity.imageViewSubarea;
			edgeView = mMainActivity.edgeList.get(position);
			imageViewList.get(position).setImageBitmap(
					edgeView.finaBitmap(drawDial.getCurrentTimeSecond()));
			break;
		case R.id.imbtn_border:
			// cycle the edge mode 0 -> 1 -> 2 -> 3 -> 0
			drawDial = (DrawDial) mMainActivity.subareaList.get(position);
			// Modes outside 0 to 3 are left as they are.
			switch (drawDial.getmEdgeMode()) {
			case 0:
				drawDial.setmEdgeMode(1);
				break;
			case 1:
				drawDial.setmEdgeMode(2);
				break;
			case 2:
				drawDial.setmEdgeMode(3);
				break;
			case 3:
				drawDial.setmEdgeMode(0);
				break;
			default:
				break;
			}
			// The icon follows the mode stored on the dial rather than the fragment's own copy.
			setBorderState(drawDial.getmEdgeMode());
			break;
		default:
			break;
		}
	}

	/**
	 * Must be called before any click handler runs for the lists to come from the live activity.
	 */
	public void setAvtivity(MainActivity activity) {
		mMainActivity = activity;
	}

}
