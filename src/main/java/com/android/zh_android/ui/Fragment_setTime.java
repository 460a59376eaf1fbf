/*
 * Fragment for editing the display settings of whichever subarea MainActivity reports as selected:
 * border style, single or multi line, and the date, week and time formats, plus a button that
 * cycles an edge mode. onCreateView builds the option label arrays, binds the views, wires the
 * click handlers and hides the border previews, in that order. Each handler asks MainActivity for
 * the selected position when clicked, looks up that position's DrawDate and DrawEdge, and opens a
 * dialog. A choice writes its index into the DrawDate, then redraws the subarea's ImageView from
 * edge.finaBitmap(drawDate.finalBitmap()). The handlers read mainActivity, so setAcitivity must
 * have supplied it before the first click.
 */
package com.android.zh_android.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zh_android.R;
import com.dalraro.control.DrawDate;
import com.dalraro.control.DrawEdge;

import java.util.Calendar;
import java.util.List;

public class Fragment_setTime extends Fragment {
	/**
	 * Clickable rows; each one opens the dialog for one setting of the selected subarea.
	 */
	private RelativeLayout layout_border,layout_display,layout_date,
		layout_week,
		layout_time;
	/**
	 * Labels showing the option last picked in each dialog; tv_border is swapped with the two
	 * border preview images by clear() and display().
	 */
	public TextView tv_border,tv_display,
		tv_date,tv_week,tv_time;
	/**
	 * Two preview images that show the chosen border drawable; both get the same background on
	 * every border choice.
	 */
	public ImageView iv_borderStyle1,iv_borderStyle2;
    /**
     * Index i of each style array is the value stored in DrawDate when row i is picked, so the
     * order of entries must match what DrawDate expects.
     */
    public String[] lineStyleString;//行控制
    public String[] timeStyleString;//时间
    public String[] weekStyleString;//星期
    public String[] dateStyleString;//日期
    /**
     * Filled from a string-array resource in getResourse.
     */
    public String[] fontSizeString;
    private MainActivity mainActivity;
    //行控制，时间，星期，日期
	private int line=0,time=0,week=0,date=0;
	/**
	 * Reassigned each time getResourse runs, so it holds the instant when the option labels were
	 * last built.
	 */
	private Calendar cal;
	public ImageButton imbtnBoard;
	/**
	 * Holds the last mode passed to setBorderState; the icon shown on imbtnBoard follows this
	 * value.
	 */
	private int nowEdgeModel;//边界状态
	
	/**
	 * Shared by the handlers and reassigned to the selected subarea's DrawDate on every click, so
	 * it always refers to the most recently opened subarea.
	 */
	DrawDate drawDate;

    /**
     * Stores the mode and shows its icon on imbtnBoard; values 0 to 3 each have an icon, and any
     * other value is stored but leaves the current image. imbtnBoard must already be bound by
     * initViews, so this is usable only after onCreateView.
     */
    public void setBorderState(int nowEdgeModel){
        this.nowEdgeModel=nowEdgeModel;//获取边界状态

        switch(this.nowEdgeModel){
            case 3:
                imbtnBoard.setImageDrawable(getResources().getDrawable(R.drawable.button_border_s));
                break;
            case 2:
                imbtnBoard.setImageDrawable(getResources().getDrawable(R.drawable.button_border_l));
                break;
            case 1:
                imbtnBoard.setImageDrawable(getResources().getDrawable(R.drawable.button_border_r));
                break;
            case 0:
                imbtnBoard.setImageDrawable(getResources().getDrawable(R.drawable.button_border_o));
                break;
        }
    }
	/**
	 * Called by the framework to build the view; the arrays are built first because the dialogs
	 * use them, and the views are bound before onClickMethod and clear, which dereference them.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_set_time, container, false);
		getResourse();//获取字符串数组
		initViews(view);
		onClickMethod();
		clear();

		return view;
	}
	/**
	 * Binds the fields to views in the inflated layout; iv_borderStyle1 and iv_borderStyle2 take
	 * the ids ending in 3 and 6.
	 */
	public void initViews(View v){
		this.layout_display=(RelativeLayout) v.findViewById(R.id.layout_display);
		this.layout_date = (RelativeLayout) v.findViewById(R.id.layout_date);
		this.layout_week = (RelativeLayout) v.findViewById(R.id.layout_week);
		this.layout_time = (RelativeLayout) v.findViewById(R.id.layout_time);

		this.layout_border = (RelativeLayout) v.findViewById(R.id.layout_border);
		this.tv_date = (TextView) v.findViewById(R.id.tv_date);
		this.tv_display = (TextView) v.findViewById(R.id.tv_display);
		this.tv_time = (TextView) v.findViewById(R.id.tv_time);
		this.tv_week = (TextView) v.findViewById(R.id.tv_week);

		this.tv_border = (TextView) v.findViewById(R.id.tv_border);
		this.iv_borderStyle1=(ImageView) v.findViewById(R.id.iv_borderStyle3);
		this.iv_borderStyle2=(ImageView) v.findViewById(R.id.iv_borderStyle6);
        this.imbtnBoard = (ImageButton) v.findViewById(R.id.imbtn_border);
	}
	/**
	 * 显示边框文字，隐藏边框样式图片
	 */
	private void clear(){
		tv_border.setVisibility(View.VISIBLE);
		iv_borderStyle1.setVisibility(View.INVISIBLE);
		iv_borderStyle2.setVisibility(View.INVISIBLE);
	}
	/**
	 * Reverse of clear(): used for every border choice except 0, before the preview backgrounds
	 * are set.
	 */
	private void display(){
		iv_borderStyle1.setVisibility(View.VISIBLE);
		iv_borderStyle2.setVisibility(View.VISIBLE);
		tv_border.setVisibility(View.INVISIBLE);
	}
	/**
	 * Attaches the six click handlers; it needs initViews to have run first.
	 */
	public void onClickMethod(){
		layout_border.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new Dialog and a new set of row listeners are built on every click, so each
				// open reflects the subarea selected at that moment.
				final Dialog bd=new Dialog(getActivity());
				View view=LayoutInflater.from(bd.getContext()).inflate(R.layout.border_layout, null);
				// The 14 rows are listed in the same order as ids, so row i stands for edge type
				// i.
				LinearLayout[] layouts=new LinearLayout[14];
                int[] ids={
                        R.id.layout_lineType1,R.id.layout_lineType2,
                        R.id.layout_lineType3,R.id.layout_lineType4,
                        R.id.layout_lineType5,R.id.layout_lineType6,
                        R.id.layout_lineType7,R.id.layout_lineType8,
                        R.id.layout_lineType9,R.id.layout_lineType10,
                        R.id.layout_lineType11,R.id.layout_lineType12,
                        R.id.layout_lineType13,R.id.layout_lineType14

                };
                for(int i=0;i<layouts.length;i++) {
                    layouts[i] = (LinearLayout) view.findViewById(ids[i]);
                    // The list, position, DrawDate and DrawEdge are read when the dialog opens,
                    // not when a row is tapped; each row listener keeps these values, so a later
                    // change of selection does not affect an open dialog.
                    final List<ImageView> imageViewList = mainActivity.imageViewSubarea;//获取所有分区样式对象

                    //获取选中分区
                    final int position = mainActivity.getClickPosition();
                    // Cast assumes the selected entry of subareaList is a DrawDate; the same value
                    // is assigned on each pass of the loop.
                    drawDate = (DrawDate) mainActivity.subareaList.get(position);

                    final DrawEdge edge=mainActivity.edgeList.get(position);


                    // Copy of the loop index that the inner listener can capture; it becomes both
                    // the edge type and the switch key.
                    final int id=i;
                    layouts[i].setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Case 0 hides the previews; cases 1 to 12 show them with runborder
                            // drawable id-1; default covers the last row, index 13, with
                            // runborder12. Example: tapping the sixth row gives id 5, so edge type
                            // 5 and runborder4.
                            switch (id) {
                                case 0:
                                    clear();

                                    // The style is written to both the edge and the DrawDate
                                    // before the redraw, so the new bitmap already uses it.
                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    // The DrawDate bitmap is rendered first and then passed to the
                                    // edge, which returns the bordered image placed in the
                                    // subarea's ImageView.
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    break;
                                case 1:
                                    display();

                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    iv_borderStyle1.setBackgroundResource(R.drawable.runborder0);
                                    iv_borderStyle2.setBackgroundResource(R.drawable.runborder0);
                                    break;
                                case 2:
                                    display();

                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    iv_borderStyle1.setBackgroundResource(R.drawable.runborder1);
                                    iv_borderStyle2.setBackgroundResource(R.drawable.runborder1);
                                    break;
                                case 3:
                                    display();

                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    iv_borderStyle1.setBackgroundResource(R.drawable.runborder2);
                                    iv_borderStyle2.setBackgroundResource(R.drawable.runborder2);
                                    break;
                                case 4:
                                    display();

                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    iv_borderStyle1.setBackgroundResource(R.drawable.runborder3);
                                    iv_borderStyle2.setBackgroundResource(R.drawable.runborder3);
                                    break;
                                case 5:
                                    display();

                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    iv_borderStyle1.setBackgroundResource(R.drawable.runborder4);
                                    iv_borderStyle2.setBackgroundResource(R.drawable.runborder4);
                                    break;
                                case 6:
                                    display();

                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    iv_borderStyle1.setBackgroundResource(R.drawable.runborder5);
                                    iv_borderStyle2.setBackgroundResource(R.drawable.runborder5);
                                    break;
                                case 7:
                                    display();

                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    iv_borderStyle1.setBackgroundResource(R.drawable.runborder6);
                                    iv_borderStyle2.setBackgroundResource(R.drawable.runborder6);
                                    break;
                                case 8:
                                    display();

                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    iv_borderStyle1.setBackgroundResource(R.drawable.runborder7);
                                    iv_borderStyle2.setBackgroundResource(R.drawable.runborder7);
                                    break;
                                case 9:
                                    display();

                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    iv_borderStyle1.setBackgroundResource(R.drawable.runborder8);
                                    iv_borderStyle2.setBackgroundResource(R.drawable.runborder8);
                                    break;
                                case 10:
                                    display();

                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    iv_borderStyle1.setBackgroundResource(R.drawable.runborder9);
                                    iv_borderStyle2.setBackgroundResource(R.drawable.runborder9);
                                    break;
                                case 11:
                                    display();

                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    iv_borderStyle1.setBackgroundResource(R.drawable.runborder10);
                                    iv_borderStyle2.setBackgroundResource(R.drawable.runborder10);
                                    break;
                                case 12:
                                    display();

                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    iv_borderStyle1.setBackgroundResource(R.drawable.runborder11);
                                    iv_borderStyle2.setBackgroundResource(R.drawable.runborder11);
                                    break;
                                default:

                                    display();

                                    edge.setEdgeType(id);
                                    drawDate.setmEdgeStyle(id);
                                    imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

                                    iv_borderStyle1.setBackgroundResource(R.drawable.runborder12);
                                    iv_borderStyle2.setBackgroundResource(R.drawable.runborder12);
                                    break;
                            }
                            // Runs for every row, so any choice closes the dialog.
                            bd.dismiss();
                        }
                    });
                }
				// The content view is set only after every row has its listener.
				bd.setTitle(R.string.border);
				bd.setContentView(view);
				bd.show();
			}
		});
		/*显示方式*/
		layout_display.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

                // Captured before the dialog opens, together with position, for use inside the
                // choice callback.
                final List<ImageView> imageViewList = mainActivity.imageViewSubarea;//获取所有分区样式对象

				//获取选中分区
				final int position=mainActivity.getClickPosition();
				drawDate=(DrawDate) mainActivity.subareaList.get(position);
			    
				
				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.display);
				
				// The current line type is pre-checked, so getmType() must be a valid index into
				// the two-entry lineStyleString.
				builder.setSingleChoiceItems(lineStyleString, drawDate.getmType(),
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// which is the index of the tapped entry, so it serves as the
								// label index and as the stored type.
								line=which;
								// The label in the row is updated before the subarea is redrawn.
								tv_display.setText(lineStyleString[which]);
                                //设置分区类型
								drawDate.setmType(which);
                                //获取分区样式对象
								DrawEdge edge=mainActivity.edgeList.get(position);
								//设置样式对象图片
								imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));
								// The dialog closes as soon as a choice is made, with no confirm
								// button.
								dialog.dismiss();
								
							}
						});
				builder.show();
			}
		});
		/*日期*/
		layout_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				//获取选中分区
				final int position=mainActivity.getClickPosition();
				// Selection is read at click time, as in the other handlers.
				drawDate = (DrawDate) mainActivity.subareaList.get(position);

				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.dateStyle);

				// getmDate() pre-checks the current format; it must be an index into the 14-entry
				// dateStyleString.
				builder.setSingleChoiceItems(dateStyleString,drawDate.getmDate(),
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The date index is not copied to a field here, unlike the week
								// and time choices.
								tv_date.setText(dateStyleString[which]);
								//设置分区显示日期的格式
								drawDate.setmDate(which);

								List<ImageView> imageViewList = mainActivity.imageViewSubarea;//获取所有分区样式对象

								//获取当前分区的边框对象
								DrawEdge edge = mainActivity.edgeList.get(position);
								// Redraw as in the other dialogs: content bitmap first, then the
								// edge around it.
								imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));

								dialog.dismiss();
								
							}
						});
				builder.show();
			}
		});
		/*星期*/
		layout_week.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取选中分区
				final int position = mainActivity.getClickPosition();
				// Selection and DrawDate are fetched again, so this handler does not depend on an
				// earlier one.
				drawDate = (DrawDate) mainActivity.subareaList.get(position);

				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.week);
				
				// getmWeek() must index the 6-entry weekStyleString.
				builder.setSingleChoiceItems(weekStyleString, drawDate.getmWeek(),
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								tv_week.setText(weekStyleString[which]);
								// Kept in the fragment as well as written to the DrawDate below.
								week=which;

								drawDate.setmWeek(which);

                                List<ImageView> imageViewList = mainActivity.imageViewSubarea;//获取所有分区样式对象

								//获取选中分区的边框对象
								DrawEdge edge = mainActivity.edgeList.get(position);

                                // The edge is taken from edgeList at the same position as the
                                // DrawDate, so both lists must be aligned by subarea.
                                imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));
								dialog.dismiss();
								
							}
						});
				builder.show();
			}
		});
		/*时间*/
		layout_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取选中分区
				final int position = mainActivity.getClickPosition();
				// Same lookup pattern as the date and week handlers.
				drawDate = (DrawDate) mainActivity.subareaList.get(position);

				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.time);
				
				// getmTimeStyle() must index the 5-entry timeStyleString.
				builder.setSingleChoiceItems(timeStyleString, drawDate.getmTimeStyle(),
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								tv_time.setText(timeStyleString[which]);
								// Kept in the fragment as well as written to the DrawDate below.
								time=which;

								drawDate.setmTimeStyle(which);

                                List<ImageView> imageViewList = mainActivity.imageViewSubarea;//获取所有分区样式对象

								//获取选中分区的边框对象
								DrawEdge edge = mainActivity.edgeList.get(position);

                                // Redraw after setmTimeStyle so the new time format appears in the
                                // bitmap.
                                imageViewList.get(position).setImageBitmap(edge.finaBitmap(drawDate.finalBitmap()));
								dialog.dismiss();
								
							}
						});
				builder.show();
			}
		});

        // Cycles the selected subarea's edge mode and updates the button icon. This local drawDate
        // shadows the field, which is left unchanged.
        imbtnBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int nowPosition = mainActivity.getClickPosition();
                DrawDate drawDate = (DrawDate) mainActivity.subareaList.get(nowPosition);

                // Read fresh from the DrawDate, so the cycle continues from the subarea's stored
                // mode rather than the fragment's nowEdgeModel.
                int nowEdgeModel = drawDate.getmEdgeMode();

                //边界状态依次切换 0->1->2->3->0
                switch (nowEdgeModel) {
                    // Cases are listed in reverse, but the mapping is 0 to 1, 1 to 2, 2 to 3 and 3
                    // to 0; a mode outside 0 to 3 matches no case and stays as it is.
                    case 3:
                        drawDate.setmEdgeMode(0);
                        break;
                    case 2:
                        drawDate.setmEdgeMode(3);
                        break;
                    case 1:
                        drawDate.setmEdgeMode(2);
                        break;
                    case 0:
                        drawDate.setmEdgeMode(1);
                        break;
                }
                // Reads the mode back after the switch so the icon matches what was stored,
                // including when no case matched.
                setBorderState(drawDate.getmEdgeMode());
            }
        });

	}
	/**
	 * Builds the option labels shown in the dialogs. The time and date labels are samples of the
	 * current clock when this runs, while the week labels are fixed Monday names; index 0 of the
	 * time, week and date arrays is the "none" string.
	 */
	public void getResourse(){
		//行控制
		this.lineStyleString=new String[2];
		// Two line modes, so the stored type can be only 0 or 1 when chosen from this dialog.
		this.lineStyleString[0]=getResources().getString(R.string.single_line_display);
		this.lineStyleString[1]=getResources().getString(R.string.multi_line_display);
		//时间
		this.timeStyleString=new String[5];
		// Hour comes from HOUR_OF_DAY, so it runs 0 to 23. Example: hour 9, minute 5, second 7
		// gives "09:05", "09:05:07" and "09时05分07秒" through %02d padding.
		cal=Calendar.getInstance();
		int hour=cal.get(Calendar.HOUR_OF_DAY);
		int minute=cal.get(Calendar.MINUTE);
		int second=cal.get(Calendar.SECOND);
		timeStyleString[0]=getResources().getString(R.string.none);
		timeStyleString[1]=String.format("%02d",hour)+":"+String.format("%02d",minute);
		timeStyleString[2]=String.format("%02d",hour)+":"+String.format("%02d",minute)+":"
				+String.format("%02d",second);
		timeStyleString[3]=String.format("%02d",hour)+"时"+String.format("%02d",minute)+"分"
				+String.format("%02d",second)+"秒";
		// Same as index 3 except for the hour character.
		timeStyleString[4]=String.format("%02d",hour)+"時"+String.format("%02d",minute)+"分"
				+String.format("%02d",second)+"秒";
		//星期
		this.weekStyleString=new String[6];
		// Index 0 is again the resource "none" string, so 1 to 5 are the visible week styles.
		weekStyleString[0]=getResources().getString(R.string.none);
		weekStyleString[1]="星期一";
		weekStyleString[2]="周一";
		weekStyleString[3]="週一";
		weekStyleString[4]="Monday";
		weekStyleString[5]="Mon";
		//日期
		this.dateStyleString=new String[14];
		// A second Calendar is taken, so the date labels reflect the moment they are built rather
		// than the time sample.
		cal=Calendar.getInstance();
		int year=cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based; adding 1 gives 1 to 12, which is used both for padding and
		// as the monthNames index.
		int month=cal.get(Calendar.MONTH)+1;
		int day=cal.get(Calendar.DAY_OF_MONTH);
		dateStyleString[0]=getResources().getString(R.string.none);
		dateStyleString[1]=String.format("%04d",year)+"年"
				+String.format("%02d",month)+"月"+String.format("%02d",day)+"日";
		dateStyleString[2]=String.format("%04d",year)+"/"
				+String.format("%02d",month)+"/"+String.format("%02d",day);
		// substring(2) keeps the last two of the four padded year digits, giving a two-digit year;
		// indexes 7 and 9 use the same step.
		dateStyleString[3]=String.format("%04d",year).substring(2)+"/"+String.format("%02d",month)+"/"+String.format("%02d",day);
		dateStyleString[4]=String.format("%02d",month)+"/"
				+String.format("%02d",day)+"/"+String.format("%04d",year);
		dateStyleString[5]=String.format("%04d",year)+"-"
				+String.format("%02d",month)+"-"+String.format("%02d",day);
		dateStyleString[6]=String.format("%02d",month)+"-"
				+String.format("%02d",day)+"-"+String.format("%04d",year);
		dateStyleString[7]=String.format("%04d",year).substring(2)+"-"+String.format("%02d",month)+"-"+String.format("%02d",day);
		// Indexes 8 to 10 join the parts with no separator, for example month 3 and day 7 give
		// "0307" before or after the year.
		dateStyleString[8]=String.format("%04d",year)
				+String.format("%02d",month)
				+String.format("%02d",day);
		dateStyleString[9]=String.format("%04d",year).substring(2)
				+String.format("%02d",month)
				+String.format("%02d",day);
		dateStyleString[10]=String.format("%02d",month)
				+String.format("%02d",day)
				+String.format("%04d",year);
		// Slot 0 is empty so month 1 to 12 maps straight to its name; for example month 3 and day
		// 7 give "Mar 07" followed by the year in index 11.
		String[] monthNames={"","Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		dateStyleString[11]=monthNames[month]+" "+String.format("%02d",day)+" "+String.format("%04d",year);
		dateStyleString[12]=monthNames[month]+" "+String.format("%02d",day)+" "+String.format("%04d",year).substring(2);
		// Same parts as index 11 with the day placed first.
		dateStyleString[13]=String.format("%02d",day)+" "+monthNames[month]+" "+String.format("%04d",year);
		//字体大小
		fontSizeString=getActivity().getResources().getStringArray(R.array.dateFontSizeString);
		
		
	}
	/**
	 * Supplies the activity whose selection, subarea list, edge list and image list every handler
	 * uses; it must be called before the views are clicked.
	 */
	public void setAcitivity(MainActivity mainActivity){
		this.mainActivity=mainActivity;
	}
}
