/*
 * Edits the timed-play settings of one program slot at a time. Slots are entries of MainActivity's
 * shared regularlyList, and gear is the index of the one being edited. Widget listeners write each
 * change straight into regularlyList.get(gear). changeToProgram reads that entry back and redraws
 * the pickers, labels, border preview, switch, radio buttons and visible rows. It runs each time
 * the window regains focus, so closing any dialog refreshes the whole screen. The ok button asks
 * MainActivity to apply the border, closes this screen and toggles the sliding menu.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.zh_android.R;
import com.android.zh_android.adapter.ProgramListAdapter;
import com.android.zh_android.adapter.RepetitionAdapter;
import com.android.zh_android.bean.ProgramBean;
import com.android.zh_android.bean.RepetitionBean;
import com.android.zh_android.day_picker.DatePickerController;
import com.android.zh_android.day_picker.DayPickerView;
import com.android.zh_android.day_picker.SimpleMonthAdapter;
import com.dalraro.control.CheckoutProgramEdge;
import com.dalraro.control.Regularly;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 定时播放界面、进行定时设置的页面
 *
 */
public class TimerPlayActivity extends Activity implements View.OnClickListener {
    private TextView tv_ok;// 完成
    private TextView tv_startTime;// 开始时间
    private TextView tv_stopTime;// 结束时间
    private TextView tv_repetition;// 重复文本
    /**
     * Text label shown when the border is 0. display() and clearborder() swap it with the two
     * image previews, so either the label or the images are visible, never both.
     */
    public TextView tv_border;// 字幕边框
    /**
     * initViews binds this field to view id iv_borderStyle3 and iv_borderStyle2 to
     * iv_borderStyle6. Both always receive the same runborder drawable.
     */
    public ImageView iv_borderStyle1;// 边框样式
    private Switch csb_switch;// 开关
    public RelativeLayout layout_border;// 字幕边界的布局
    /**
     * Row holding the three schedule radio buttons. clear() hides it with the other schedule rows,
     * and the radio listeners and changeToProgram show it again.
     */
    private RelativeLayout layout_choice;// 选择（每天，星期，日期）
    private RelativeLayout layout_start;// 开始
    private RelativeLayout layout_stop;// 停止
    private RelativeLayout layout_repetition;// 重复
    private RelativeLayout layout_startTime;// 开始时间
    private RelativeLayout layout_stoptTime;// 停止时间
    /**
     * Found by id relativeLayout3, which is the id onClick matches to open the program dialog.
     */
    private RelativeLayout layout_programList;// 节目
    private RelativeLayout layout_startTimeTimer;// 开始时间布局
    private RelativeLayout layout_stopTimeTimer;// 停止时间布局
    private TimePicker tp_start;// 开始时间
    private TimePicker tp_stop;// 结束时间
    private TextView tv_program;// 节目文本
    private RadioButton rb_week;// 星期选项
    private RadioButton rb_date;// 日期选项
    private RadioButton rb_day;// 每天选项
    private DayPickerView startCalendar;// 开始日历
    private DayPickerView stopCalendar;// 结束日历
    /**
     * Rebuilt each time the repetition dialog opens. The confirm button reads each bean's isIn
     * flag at confirm time to build the stored week string.
     */
    private List<RepetitionBean> list;// 储存重复选项的LIST
    private RepetitionBean bean;// 重复选项JAVA BEAN
    private ImageView iv_previous;// 上一个节目
    private ImageView iv_next;// 下一个节目
    private ListView lv_repetition;// 重复ListView
    ListView lv_program;// 节目列表
    public ImageView iv_borderStyle2;// 边框图片2
    public ImageButton imbtnBoard;// 边框边缘按钮

    /**
     * Last value passed to setBorderState. The border button's cycle reads borderType from the
     * entry, not from this field.
     */
    private int nowEdgeModel = 0;// 记录当前的边缘状态
    FrameLayout layout;// 显示布局
    /**
     * Fetched in onCreate. Border rows 1 to 13 of the border dialog draw through it.
     */
    DrawDisplayEdge displayEdge;// 显示边缘描绘类
    /**
     * Index into both mainActivity.regularlyList and mainActivity.getProgramList() for the slot
     * being edited. It starts at 0. The previous and next buttons keep it within 0 to
     * programList.size() - 1, and the program dialog sets it to the tapped row. It is shown to the
     * user as gear + 1.
     */
    int gear = 0;// 当前编辑的定时任务位数
    /**
     * Taken once at field initialisation. Every read and write of schedule state goes through its
     * regularlyList, so this screen keeps no settings of its own.
     */
    MainActivity mainActivity = MainActivity.getInstance();//MainActivity的单例模式
    int count = 0;
    /**
     * 初始化定时任务变量
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_play);
        // initViews must run first, because clickListener and clear dereference the view fields it
        // fills.
        initViews();
        clickListener();//监听
        // Starts with every schedule row hidden. changeToProgram, called from
        // onWindowFocusChanged, then shows the rows the entry's stored state calls for.
        clear();//布局不可见
        displayEdge = DrawDisplayEdge.getDrawDisplayEdge();

        //定时任务开关的点击监听
        csb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Turning off hides the schedule rows before storing 0. Turning on stores 1 and
                // leaves row selection to changeToProgram, which reads the stored model.
                // changeToProgram itself calls setChecked, so this listener can be re-entered.
                // CompoundButton only notifies when the checked state actually changes, so the
                // re-entry settles after one pass.
                if (isChecked) {
                    mainActivity.regularlyList.get(gear).setOpenState(1);
                } else {
                    clear();
                    mainActivity.regularlyList.get(gear).setOpenState(0);
                }
                changeToProgram();
            }
        });

        //定时任务 星期选项的点击监听
        rb_week.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Acting only on isChecked true skips the call made when this button is unchecked
                // because a sibling was chosen. Each radio listener follows the same order. First
                // clear() removes the previous model's rows, then the model code is stored (week
                // 1, date 2, everyday 0), then this model's rows are shown. Week adds the
                // repetition row to the choice row and both time pickers.
                if (isChecked) {
                    clear();
                    mainActivity.regularlyList.get(gear).setReguarlayModel(1);
                    layout_choice.setVisibility(View.VISIBLE);
                    layout_repetition.setVisibility(View.VISIBLE);
                    layout_startTimeTimer.setVisibility(View.VISIBLE);
                    layout_stopTimeTimer.setVisibility(View.VISIBLE);
                }

            }
        });

        //定时任务 日期选项的点击监听
        rb_date.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Date mode shows the start and end date rows instead of the repetition row.
                if (isChecked) {
                    clear();
                    mainActivity.regularlyList.get(gear).setReguarlayModel(2);
                    layout_choice.setVisibility(View.VISIBLE);
                    layout_start.setVisibility(View.VISIBLE);
                    layout_stop.setVisibility(View.VISIBLE);
                    layout_startTimeTimer.setVisibility(View.VISIBLE);
                    layout_stopTimeTimer.setVisibility(View.VISIBLE);
                }

            }
        });

        //定时任务 每天选项的点击监听
        rb_day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Everyday mode shows only the choice row and the two time pickers.
                if (isChecked) {
                    clear();
                    mainActivity.regularlyList.get(gear).setReguarlayModel(0);
                    layout_choice.setVisibility(View.VISIBLE);
                    layout_startTimeTimer.setVisibility(View.VISIBLE);
                    layout_stopTimeTimer.setVisibility(View.VISIBLE);
                }

            }
        });

        //获取字幕边框选项，并且点击获取详细信息
        layout_border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on every tap from border_layout, which must contain all
                // fourteen layout_lineType ids below. Otherwise findViewById returns null and
                // attaching the listener throws.
                final Dialog borderDialog = new Dialog(TimerPlayActivity.this);
                View borderView = LayoutInflater
                        .from(borderDialog.getContext())
                        .inflate(R.layout.border_layout, null);
                // l and id are parallel arrays: row i of the dialog is looked up by id[i].
                LinearLayout[] l = new LinearLayout[14];
                int[] id = {R.id.layout_lineType1, R.id.layout_lineType2,
                        R.id.layout_lineType3, R.id.layout_lineType4,
                        R.id.layout_lineType5, R.id.layout_lineType6,
                        R.id.layout_lineType7, R.id.layout_lineType8,
                        R.id.layout_lineType9, R.id.layout_lineType10,
                        R.id.layout_lineType11, R.id.layout_lineType12,
                        R.id.layout_lineType13, R.id.layout_lineType14};
                for (int i = 0; i < l.length; i++) {
                    l[i] = (LinearLayout) borderView.findViewById(id[i]);
                    // The anonymous listener can only capture an effectively final local, so the
                    // row index is copied into one. This lets each listener see its own row
                    // number.
                    final int position = i;
                    l[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Row 0 clears the border. Rows 1 to 13 each select border n =
                            // position: they draw it through displayEdge, preview drawable
                            // runborder(n-1) on both images and store n. For example, row 4 calls
                            // drawDisplayBorder(4), shows runborder3 and stores border 4. The
                            // default branch is reached only by row 13 and stores 13.
                            // changeToProgram uses the same n to runborder(n-1) mapping when
                            // redrawing.
                            switch (position) {
                                case 0:
                                    // CheckoutProgramEdge receives the shared program and schedule
                                    // lists and resumes the current gear. The preview then
                                    // switches back to text. Every child of MainActivity's layout
                                    // after index 0 is removed, so only the first child is left,
                                    // and the entry's border is stored as 0.
                                    CheckoutProgramEdge.getCheckoutProgramEdge(mainActivity.programList, mainActivity.regularlyList).resume(gear);
                                    clearborder();
                                    layout = mainActivity.getLayout();
                                    layout.removeViews(1,
                                            layout.getChildCount() - 1);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(0);
                                    break;
                                case 1:
                                    display();
                                    displayEdge.drawDisplayBorder(position);
                                    iv_borderStyle1
                                            .setBackgroundResource(R.drawable.runborder0);
                                    iv_borderStyle2
                                            .setBackgroundResource(R.drawable.runborder0);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(1);
                                    break;
                                case 2:
                                    display();
                                    displayEdge.drawDisplayBorder(position);
                                    iv_borderStyle1
                                            .setBackgroundResource(R.drawable.runborder1);
                                    iv_borderStyle2
                                            .setBackgroundResource(R.drawable.runborder1);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(2);
                                    break;
                                case 3:
                                    display();
                                    displayEdge.drawDisplayBorder(position);
                                    iv_borderStyle1
                                            .setBackgroundResource(R.drawable.runborder2);
                                    iv_borderStyle2
                                            .setBackgroundResource(R.drawable.runborder2);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(3);
                                    break;
                                case 4:
                                    display();
                                    displayEdge.drawDisplayBorder(position);
                                    iv_borderStyle1
                                            .setBackgroundResource(R.drawable.runborder3);
                                    iv_borderStyle2
                                            .setBackgroundResource(R.drawable.runborder3);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(4);
                                    break;
                                case 5:
                                    display();
                                    displayEdge.drawDisplayBorder(position);
                                    iv_borderStyle1
                                            .setBackgroundResource(R.drawable.runborder4);
                                    iv_borderStyle2
                                            .setBackgroundResource(R.drawable.runborder4);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(5);
                                    break;
                                case 6:
                                    display();
                                    displayEdge.drawDisplayBorder(position);
                                    iv_borderStyle1
                                            .setBackgroundResource(R.drawable.runborder5);
                                    iv_borderStyle2
                                            .setBackgroundResource(R.drawable.runborder5);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(6);
                                    break;
                                case 7:
                                    display();
                                    displayEdge.drawDisplayBorder(position);
                                    iv_borderStyle1
                                            .setBackgroundResource(R.drawable.runborder6);
                                    iv_borderStyle2
                                            .setBackgroundResource(R.drawable.runborder6);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(7);
                                    break;
                                case 8:
                                    display();
                                    displayEdge.drawDisplayBorder(position);
                                    iv_borderStyle1
                                            .setBackgroundResource(R.drawable.runborder7);
                                    iv_borderStyle2
                                            .setBackgroundResource(R.drawable.runborder7);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(8);
                                    break;
                                case 9:
                                    display();
                                    displayEdge.drawDisplayBorder(position);
                                    iv_borderStyle1
                                            .setBackgroundResource(R.drawable.runborder8);
                                    iv_borderStyle2
                                            .setBackgroundResource(R.drawable.runborder8);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(9);
                                    break;
                                case 10:
                                    display();
                                    displayEdge.drawDisplayBorder(position);
                                    iv_borderStyle1
                                            .setBackgroundResource(R.drawable.runborder9);
                                    iv_borderStyle2
                                            .setBackgroundResource(R.drawable.runborder9);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(10);
                                    break;
                                case 11:
                                    display();
                                    displayEdge.drawDisplayBorder(position);
                                    iv_borderStyle1
                                            .setBackgroundResource(R.drawable.runborder10);
                                    iv_borderStyle2
                                            .setBackgroundResource(R.drawable.runborder10);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(11);
                                    break;
                                case 12:
                                    display();
                                    displayEdge.drawDisplayBorder(position);
                                    iv_borderStyle1
                                            .setBackgroundResource(R.drawable.runborder11);
                                    iv_borderStyle2
                                            .setBackgroundResource(R.drawable.runborder11);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(12);
                                    break;
                                default:
                                    display();
                                    displayEdge.drawDisplayBorder(position);
                                    iv_borderStyle1
                                            .setBackgroundResource(R.drawable.runborder12);
                                    iv_borderStyle2
                                            .setBackgroundResource(R.drawable.runborder12);
                                    mainActivity.regularlyList.get(gear)
                                            .setBorder(13);
                                    break;
                            }
                            // Every branch stores its choice before the dialog closes. Closing
                            // returns window focus, which triggers a redraw.
                            borderDialog.dismiss();
                        }
                    });
                }
                borderDialog.setTitle(R.string.border);
                borderDialog.setContentView(borderView);
                borderDialog.show();
            }
        });
    }

    /**
     * 设置边缘按钮的状态
     */
    public void setBorderState(int nowEdgeModel) {
        // Maps edge mode 0, 1, 2 and 3 onto the icons button_border_o, _r, _l and _s, and stores
        // the same number as the entry's borderType. Any other value is still kept in nowEdgeModel
        // but changes neither the icon nor the entry.
        this.nowEdgeModel = nowEdgeModel;
        switch (nowEdgeModel) {
            case 0:
                imbtnBoard.setImageDrawable(getResources().getDrawable(
                        R.drawable.button_border_o));
                mainActivity.regularlyList.get(gear).setBorderType(0);
                break;
            case 1:

                imbtnBoard.setImageDrawable(getResources().getDrawable(
                        R.drawable.button_border_r));
                mainActivity.regularlyList.get(gear).setBorderType(1);
                break;
            case 2:
                imbtnBoard.setImageDrawable(getResources().getDrawable(
                        R.drawable.button_border_l));
                mainActivity.regularlyList.get(gear).setBorderType(2);
                break;
            case 3:
                imbtnBoard.setImageDrawable(getResources().getDrawable(
                        R.drawable.button_border_s));
                mainActivity.regularlyList.get(gear).setBorderType(3);
                break;
        }

    }

    /**
     * 图片边框显示
     */
    private void display() {
        // Shows both image previews and hides the text label. INVISIBLE, unlike GONE, keeps the
        // label's space in the layout, so the row does not shift.
        iv_borderStyle1.setVisibility(View.VISIBLE);
        iv_borderStyle2.setVisibility(View.VISIBLE);
        tv_border.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置文字
     */
    private void clearborder() {
        // Reverses display(): the text label returns and both image previews become invisible but
        // keep their space.
        tv_border.setVisibility(View.VISIBLE);
        iv_borderStyle1.setVisibility(View.INVISIBLE);
        iv_borderStyle2.setVisibility(View.INVISIBLE);
    }

    /**
     * 各种按键点击监听
     */
    private void clickListener() {
        // All these views route to onClick below, which tells them apart by view id.
        tv_ok.setOnClickListener(this);
        layout_repetition.setOnClickListener(this);
        layout_startTime.setOnClickListener(this);
        layout_stoptTime.setOnClickListener(this);
        imbtnBoard.setOnClickListener(this);
        layout_programList.setOnClickListener(this);
        iv_previous.setOnClickListener(this);
        iv_next.setOnClickListener(this);
    }

    /**
     * 初始化各种变量
     */
    private void initViews() {
        // Finds every view and registers the two time-picker listeners. It must finish before any
        // other method touches these fields.
        layout_startTimeTimer = (RelativeLayout) findViewById(R.id.layout_startTimeTimer);
        layout_stopTimeTimer = (RelativeLayout) findViewById(R.id.layout_stopTimeTimer);
        layout_repetition = (RelativeLayout) findViewById(R.id.layout_repetition);
        layout_start = (RelativeLayout) findViewById(R.id.layout_start);
        layout_stop = (RelativeLayout) findViewById(R.id.layout_stop);
        layout_startTime = (RelativeLayout) findViewById(R.id.layout_startTime);
        layout_stoptTime = (RelativeLayout) findViewById(R.id.layout_stoptTime);
        layout_border = (RelativeLayout) findViewById(R.id.layout_border);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        csb_switch = (Switch) findViewById(R.id.csb_switch);
        layout_choice = (RelativeLayout) findViewById(R.id.layout_choice);
        rb_week = (RadioButton) findViewById(R.id.rb_week);
        rb_date = (RadioButton) findViewById(R.id.rb_date);
        rb_day = (RadioButton) findViewById(R.id.rb_day);
        tp_start = (TimePicker) findViewById(R.id.tp_start);
        // 24-hour display matches the 0 to 23 hour values that the picker listeners store.
        tp_start.setIs24HourView(true);
        tp_stop = (TimePicker) findViewById(R.id.tp_stop);
        tp_stop.setIs24HourView(true);
        // Blocking focus for the pickers' child views keeps their inner fields from taking focus,
        // so times change through the pickers' own controls.
        tp_stop.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        tp_start.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_stopTime = (TextView) findViewById(R.id.tv_stopTime);
        tv_repetition = (TextView) findViewById(R.id.tv_repetition);
        tv_border = (TextView) findViewById(R.id.tv_border);
        // Both preview images are bound here under ids that differ from their field names, and
        // onCreate and changeToProgram rely on these two fields.
        iv_borderStyle1 = (ImageView) findViewById(R.id.iv_borderStyle3);
        iv_borderStyle2 = (ImageView) findViewById(R.id.iv_borderStyle6);
        imbtnBoard = (ImageButton) findViewById(R.id.imbtn_border);
        layout_programList = (RelativeLayout) findViewById(R.id.relativeLayout3);
        tv_program = (TextView) findViewById(R.id.tv_program);
        iv_previous = (ImageView) findViewById(R.id.iv_previous);
        iv_next = (ImageView) findViewById(R.id.iv_next);

        //开始时间的监听
        tp_start.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                // Every reported change of the start picker is written straight into the entry at
                // the current gear, including changes made by changeToProgram's setters. There is
                // no separate save step.
                mainActivity.regularlyList.get(gear).setRegularlyStartHour(
                        hourOfDay);
                mainActivity.regularlyList.get(gear).setRegularlyStartMinute(
                        minute);
            }
        });

        //结束时间的监听
        tp_stop.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                // The stop picker mirrors the start picker, writing the end hour and minute of the
                // current entry.
                mainActivity.regularlyList.get(gear).setRegularlyEndHour(
                        hourOfDay);
                mainActivity.regularlyList.get(gear).setRegularlyEndMinute(
                        minute);
            }
        });

    }

    /**
     * 根据是否获得焦点显示布局
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The window regains focus when the screen first appears and each time a dialog here is
        // dismissed. At those points changeToProgram redraws everything from the current entry.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            changeToProgram();
        }
    }

    /**
     * 设置定时任务的时间，槽数等状态，使其与主界面状态一致。
     */
    private void changeToProgram() {
        // Today's date is needed only as a fallback for unset start or end dates further down.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // 设置时间
        int startMinute, startHour, stopMinute, stopHour;

        // All four time values are read into locals before any picker is set. Each setter fires a
        // picker listener that writes the picker's whole current time back into the entry, so
        // otherwise a half-updated time could be read back. For example, with a stored start of
        // 8:30 and a picker showing 14:00, setCurrentMinute(30) stores 14:30, then
        // setCurrentHour(8) stores 8:30 again.
        startMinute = mainActivity.regularlyList.get(gear)
                .getRegularlyStartMinute();
        startHour = mainActivity.regularlyList.get(gear)
                .getRegularlyStartHour();
        stopMinute = mainActivity.regularlyList.get(gear)
                .getRegularlyEndMinute();
        stopHour = mainActivity.regularlyList.get(gear).getRegularlyEndHour();
        tp_start.setCurrentMinute(startMinute);
        tp_start.setCurrentHour(startHour);
        tp_stop.setCurrentMinute(stopMinute);
        tp_stop.setCurrentHour(stopHour);
        // 显示选择了几号play
        tv_program.setText(getResources().getString(R.string.led_name_item)
                + (gear + 1));
        // 设置边框布局的变化
        switch (mainActivity.regularlyList.get(gear).getBorder()) {
            // Border 0 shows the text label reading none, and 1 to 12 preview runborder(n-1). Any
            // other value, including 13 and negatives, falls to default and shows runborder12.
            case 0:
                clearborder();
                tv_border.setVisibility(View.VISIBLE);
                tv_border.setText(getResources().getString(R.string.none));
                break;
            case 1:
                display();
                iv_borderStyle1.setBackgroundResource(R.drawable.runborder0);
                iv_borderStyle2.setBackgroundResource(R.drawable.runborder0);
                break;
            case 2:
                display();
                iv_borderStyle1.setBackgroundResource(R.drawable.runborder1);
                iv_borderStyle2.setBackgroundResource(R.drawable.runborder1);
                break;
            case 3:
                display();
                iv_borderStyle1.setBackgroundResource(R.drawable.runborder2);
                iv_borderStyle2.setBackgroundResource(R.drawable.runborder2);
                break;
            case 4:
                display();
                iv_borderStyle1.setBackgroundResource(R.drawable.runborder3);
                iv_borderStyle2.setBackgroundResource(R.drawable.runborder3);
                break;
            case 5:
                display();
                iv_borderStyle1.setBackgroundResource(R.drawable.runborder4);
                iv_borderStyle2.setBackgroundResource(R.drawable.runborder4);
                break;
            case 6:
                display();
                iv_borderStyle1.setBackgroundResource(R.drawable.runborder5);
                iv_borderStyle2.setBackgroundResource(R.drawable.runborder5);
                break;
            case 7:
                display();
                iv_borderStyle1.setBackgroundResource(R.drawable.runborder6);
                iv_borderStyle2.setBackgroundResource(R.drawable.runborder6);
                break;
            case 8:
                display();
                iv_borderStyle1.setBackgroundResource(R.drawable.runborder7);
                iv_borderStyle2.setBackgroundResource(R.drawable.runborder7);
                break;
            case 9:
                display();
                iv_borderStyle1.setBackgroundResource(R.drawable.runborder8);
                iv_borderStyle2.setBackgroundResource(R.drawable.runborder8);
                break;
            case 10:
                display();
                iv_borderStyle1.setBackgroundResource(R.drawable.runborder9);
                iv_borderStyle2.setBackgroundResource(R.drawable.runborder9);
                break;
            case 11:
                display();
                iv_borderStyle1.setBackgroundResource(R.drawable.runborder10);
                iv_borderStyle2.setBackgroundResource(R.drawable.runborder10);
                break;
            case 12:
                display();
                iv_borderStyle1.setBackgroundResource(R.drawable.runborder11);
                iv_borderStyle2.setBackgroundResource(R.drawable.runborder11);
                break;
            default:
                display();
                iv_borderStyle1.setBackgroundResource(R.drawable.runborder12);
                iv_borderStyle2.setBackgroundResource(R.drawable.runborder12);
                break;
        }
        // 设置边界的io按键状态
        setBorderState(mainActivity.regularlyList.get(gear).getBorderType());

        // The repetition label is refreshed even when the model is not weekly, so it is already
        // correct if the user switches to week mode.
        setTvWeek();

        // 开关状态
        int openState = mainActivity.regularlyList.get(gear).getOpenState();
        // 选项状态
        int reguarlayModel;
        // 当开关是关时
        if (openState == 0) {
            // For an off entry this only unchecks the switch. Rows are hidden by the switch
            // listener's clear() when this is a real change, or earlier by the caller, as the
            // program dialog does. An openState other than 0 or 1 leaves the switch as it was.
            csb_switch.setChecked(false);
        }
        // 当开关是开时
        if (openState == 1) {
            // Checking a radio button below may fire its listener, which clears, re-shows the same
            // rows and stores the same model. The explicit visibility calls cover the case where
            // the button was already checked and no listener runs.
            csb_switch.setChecked(true);
            // 获取选项
            reguarlayModel = mainActivity.regularlyList.get(gear)
                    .getReguarlayModel();
            switch (reguarlayModel) {
                // 每天
                case 0:
                    rb_day.setChecked(true);
                    layout_choice.setVisibility(View.VISIBLE);
                    layout_startTimeTimer.setVisibility(View.VISIBLE);
                    layout_stopTimeTimer.setVisibility(View.VISIBLE);
                    break;
                // 星期
                case 1:
                    rb_week.setChecked(true);
                    layout_choice.setVisibility(View.VISIBLE);
                    layout_repetition.setVisibility(View.VISIBLE);
                    layout_startTimeTimer.setVisibility(View.VISIBLE);
                    layout_stopTimeTimer.setVisibility(View.VISIBLE);
                    break;
                // 日期
                case 2:
                    rb_date.setChecked(true);
                    layout_choice.setVisibility(View.VISIBLE);
                    layout_start.setVisibility(View.VISIBLE);
                    layout_stop.setVisibility(View.VISIBLE);
                    layout_startTimeTimer.setVisibility(View.VISIBLE);
                    layout_stopTimeTimer.setVisibility(View.VISIBLE);
                    break;
                // An unknown model code leaves the radio buttons and rows as they were.
                default:
                    break;
            }

        }
        // 显示结束的时间
        if (mainActivity.regularlyList.get(gear).getRegularlyEndYear() == 0) {
            // A year of 0 marks an unset end date, and today's date is shown instead.
            // Calendar.MONTH counts from 0, hence the + 1. For example, a calendar month index of
            // 2 is shown as 3. Stored months are shown as they are, with no padding.
            tv_stopTime.setText(year + "-" + (month + 1) + "-" + day);
        }
        if (mainActivity.regularlyList.get(gear).getRegularlyEndYear() != 0) {
            tv_stopTime.setText(mainActivity.regularlyList.get(gear)
                    .getRegularlyEndYear()
                    + "-"
                    + mainActivity.regularlyList.get(gear)
                    .getRegularlyEndMonth()
                    + "-"
                    + mainActivity.regularlyList.get(gear)
                    .getRegularlyEndDay());
        }
        // The start date follows the same rule: a stored year of 0 shows today's date, otherwise
        // the stored year-month-day.
        if (mainActivity.regularlyList.get(gear).getRegularlyStartYear() == 0) {
            tv_startTime.setText(year + "-" + (month + 1) + "-" + day);
        }
        if (mainActivity.regularlyList.get(gear).getRegularlyStartYear() != 0) {
            tv_startTime.setText(mainActivity.regularlyList.get(gear)
                    .getRegularlyStartYear()
                    + "-"
                    + mainActivity.regularlyList.get(gear)
                    .getRegularlyStartMonth()
                    + "-"
                    + mainActivity.regularlyList.get(gear)
                    .getRegularlyStartDay());
        }

    }

    /**
     * 隐藏所有布局
     */
    private void clear() {
        // Hides with GONE, so hidden rows take no space. Only the model-specific rows are touched,
        // never the switch or radio buttons.
        layout_choice.setVisibility(View.GONE);
        layout_stop.setVisibility(View.GONE);
        layout_start.setVisibility(View.GONE);
        layout_repetition.setVisibility(View.GONE);
        layout_stopTimeTimer.setVisibility(View.GONE);
        layout_startTimeTimer.setVisibility(View.GONE);
    }

    /**
     * 设置星期
     */
    private void setTvWeek() {
        /********************************
         * 星期显示
         ********************************/
        tv_repetition.setText("");
        // 重复选项
        int legalcount = 0;// 已经选中的个数
        // The stored week string needs at least seven characters, or the index reads below throw
        // ArrayIndexOutOfBoundsException.
        String legalStr = String.valueOf(mainActivity.regularlyList.get(gear)
                .getRegularlyWeek());
        char[] legalBoo = legalStr.toCharArray();
        char[] legal = new char[7];
        // Stored order and display order differ: the first six characters are reversed and the
        // seventh stays in place, so legal[e] lines up with day[e]. For example, a stored 0000011
        // gives legal = 1000001, which labels week entries 0 and 6.
        legal[0] = legalBoo[5];
        legal[1] = legalBoo[4];
        legal[2] = legalBoo[3];
        legal[3] = legalBoo[2];
        legal[4] = legalBoo[1];
        legal[5] = legalBoo[0];
        legal[6] = legalBoo[6];
        String[] day = null;
        // The week array must have at least seven entries, since the loop indexes day[e] for e up
        // to 6.
        day = getResources().getStringArray(R.array.week);
        int leg = legal.length;// 获取数组的长度，即有多少个选项
        // Each ticked day appends a space and its name, so a partial list starts with a space. A
        // count of 0 or 7 then replaces the list with the never or everyday string.
        for (int e = 0; e < leg; e++) {
            String b = String.valueOf(legal[e]);
            if ("1".equals(b)) {
                legalcount++;
                tv_repetition.setText(tv_repetition.getText() + " " + day[e]);
            }
        }
        if (legalcount == 0) {
            tv_repetition.setText(R.string.never);
        }
        if (legalcount == 7) {
            tv_repetition.setText(R.string.everyday);
        }
    }

    /**
     * 各种按键监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // MainActivity applies the chosen border and its position before this screen closes.
            // finish() only schedules the close, so the sliding-menu toggle after it still runs.
            case R.id.tv_ok:
                mainActivity.setBorder();
                mainActivity.setBorderPosition();
                finish();
                mainActivity.getSlidingMenu().toggle();
                break;
            case R.id.layout_repetition:
                // Each opening rebuilds list from the stored week string. It uses the same
                // permutation as setTvWeek, six characters reversed and the seventh fixed, to put
                // the characters into display order.
                final Dialog dialog = new Dialog(TimerPlayActivity.this);
                dialog.setTitle(R.string.please_select_week);
                View view = LayoutInflater.from(TimerPlayActivity.this).inflate(
                        R.layout.layout_repetition_listview, null);
                lv_repetition = (ListView) view
                        .findViewById(R.id.lv_repetition);
                list = new ArrayList<RepetitionBean>();
                final String[] week = getResources().getStringArray(
                        R.array.week);
                String day = mainActivity.regularlyList.get(gear).getRegularlyWeek();// 设置显示是否
                char[] days = day.toCharArray();
                char[] da = new char[7];
                da[0] = days[5];
                da[1] = days[4];
                da[2] = days[3];
                da[3] = days[2];
                da[4] = days[1];
                da[5] = days[0];
                da[6] = days[6];
                // 进行添加选项信息
                for (int m = 0; m < week.length; m++) {
                    bean =new RepetitionBean();
                    bean.setName(week[m]);
                    // 进行是否打钩的标示

                    if (Integer.parseInt(da[m] + "") == 1) {
                        bean.setIsIn(true);
                    }
                    list.add(bean);
                }
                lv_repetition.setAdapter(new RepetitionAdapter(
                        TimerPlayActivity.this, list));
                Button btn_Confirm = (Button) view
                        .findViewById(R.id.btn_Confirm);
                // mark and weekstr are arrays so the anonymous confirm listener can change their
                // contents. weekstr has seven slots indexed by list position, so the list must
                // hold at most seven rows.
                final int[] mark = {0};// 已经选中的项数
                final String[] weekstr = new String[7];// 选中的项，并设置为数组
                btn_Confirm.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Counts the ticked rows and records 1 or 0 for each row in display order.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isIn()) {
                                mark[0]++;
                                weekstr[i] = "1";
                            } else {
                                weekstr[i] = "0";
                            }
                        }
                        // 把设置打钩的项转换为string
                        String[] storedWeek = new String[7];
                        // Applies the display-to-stored permutation. It is the same swap used on
                        // load, because reversing six places twice restores them. For example,
                        // ticking rows 0 and 6 gives weekstr 1000001 and stores 0000011, which
                        // loads back as rows 0 and 6.
                        storedWeek[0] = weekstr[5];
                        storedWeek[1] = weekstr[4];
                        storedWeek[2] = weekstr[3];
                        storedWeek[3] = weekstr[2];
                        storedWeek[4] = weekstr[1];
                        storedWeek[5] = weekstr[0];
                        storedWeek[6] = weekstr[6];
                        String weekString = "";
                        for (int i = 0; i < 7; i++) {
                            weekString = weekString + storedWeek[i];
                        }
                        mainActivity.regularlyList.get(gear).setRegularlyWeek(weekString);
                        // A second pass collects the ticked names. days is sized by mark[0], so
                        // both passes must agree on which rows are ticked.
                        String[] days = new String[mark[0]];
                        int[] positions = new int[mark[0]];
                        for (int i = 0, m = 0; i < list.size(); i++) {
                            if (list.get(i).isIn()) {// 如果是真，则进行添加到相应的集合里
                                positions[m] = i;
                                days[m] = week[i];
                                m++;
                            }
                        }
                        // Zero and seven ticked days get the never and everyday strings. Any count
                        // in between is joined here without separators, unlike setTvWeek's
                        // space-separated list.
                        if (days.length == 0) {
                            tv_repetition.setText(R.string.never);
                        }
                        if (days.length == 7) {
                            tv_repetition.setText(R.string.everyday);
                        }
                        if (days.length <= 6 && days.length >= 1) {
                            tv_repetition.setText("");
                            for (int i = 0; i < days.length; i++) {
                                tv_repetition.setText(tv_repetition.getText() + days[i]);
                            }
                        }
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(view);
                dialog.show();
                break;
            // 开始时间点击监听
            case R.id.layout_startTime:
                // The chosen day is stored with the picker's monthOfYear plus 1 and shown the same
                // way. A monthOfYear of 0 is stored and displayed as 1, which matches how
                // changeToProgram prints stored months.
                final Dialog dialogStart = new Dialog(TimerPlayActivity.this);
                dialogStart.setTitle(R.string.startTime);
                View viewStart = LayoutInflater.from(TimerPlayActivity.this)
                        .inflate(R.layout.layout_start_time, null);
                startCalendar = (DayPickerView) viewStart
                        .findViewById(R.id.calendar_view);
                startCalendar.setController(new DatePickerController() {

                    @Override
                    public void onDayOfMonthSelected(int year, int monthOfYear,
                                                     int dayOfMonth) {
                        mainActivity.regularlyList.get(gear)
                                .setRegularlyStartYear(year);
                        Regularly regularly = mainActivity.regularlyList.get(gear);
                        regularly.setRegularlyStartMonth(monthOfYear + 1);
                        mainActivity.regularlyList.get(gear).setRegularlyStartDay(
                                dayOfMonth);
                        tv_startTime.setText(year + "-" + (monthOfYear + 1) + "-"
                                + dayOfMonth);
                        dialogStart.dismiss();
                    }

                    @Override
                    public int getMaxYear() {
                        return 0;
                    }

                    // Only single-day selection changes state. A range callback leaves the entry
                    // as it is.
                    @Override
                    public void onDateRangeSelected(
                            SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

                    }
                });
                dialogStart.setContentView(viewStart);
                dialogStart.show();
                break;
            // 停止时间点击监听
            case R.id.layout_stoptTime:
                // Uses the same dialog layout and flow as the start date, but writes the end year,
                // month and day and the stop label.
                final Dialog dialogStop = new Dialog(TimerPlayActivity.this);
                dialogStop.setTitle(R.string.stopTime);
                View viewStop = LayoutInflater.from(TimerPlayActivity.this)
                        .inflate(R.layout.layout_start_time, null);
                stopCalendar = (DayPickerView) viewStop
                        .findViewById(R.id.calendar_view);
                stopCalendar.setController(new DatePickerController() {

                    @Override
                    public void onDayOfMonthSelected(int year, int monthOfYear,
                                                     int dayOfMonth) {

                        mainActivity.regularlyList.get(gear).setRegularlyEndYear(
                                year);
                        Regularly regularly = mainActivity.regularlyList.get(gear);
                        regularly.setRegularlyEndMonth(monthOfYear + 1);
                        mainActivity.regularlyList.get(gear)
                                .setRegularlyEndDay(dayOfMonth);
                        tv_stopTime.setText(year + "-" + (monthOfYear + 1) + "-"
                                + dayOfMonth);
                        dialogStop.dismiss();
                    }

                    @Override
                    public int getMaxYear() {
                        return 0;
                    }

                    @Override
                    public void onDateRangeSelected(
                            SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

                    }
                });
                dialogStop.setContentView(viewStop);
                dialogStop.show();

                break;
            case R.id.imbtn_border:
                // Cycles the stored borderType 0 → 1 → 2 → 3 → 0 through setBorderState, which
                // updates both the icon and the entry. A stored value outside 0 to 3 matches no
                // branch, and the tap does nothing.
                if (mainActivity.regularlyList.get(gear).getBorderType() == 0) {
                    setBorderState(1);
                } else if (mainActivity.regularlyList.get(gear).getBorderType() == 1) {
                    setBorderState(2);
                } else if (mainActivity.regularlyList.get(gear).getBorderType() == 2) {
                    setBorderState(3);
                } else if (mainActivity.regularlyList.get(gear).getBorderType() == 3) {
                    setBorderState(0);
                }
                break;
            case R.id.relativeLayout3:
                // 设置listView中的数据等信息
                List<List<Object>> programList = mainActivity.getProgramList();
                // One row per program in MainActivity's program list, labelled with led_name_item
                // plus its 1-based number. For example, the third program's label ends in 3.
                List<ProgramBean> list = new ArrayList<ProgramBean>();
                for (int i = 0; i < programList.size(); i++) {
                    ProgramBean bean = new ProgramBean();
                    bean.setProgramName(getResources().getString(
                            R.string.led_name_item)
                            + (i + 1));
                    list.add(bean);
                }
                final Dialog programDialog = new Dialog(TimerPlayActivity.this);
                programDialog.setTitle(R.string.led_name_item);
                View viewProgram = LayoutInflater.from(TimerPlayActivity.this)
                        .inflate(R.layout.timerplayactivity_programdialog, null);
                programDialog.setContentView(viewProgram);
                lv_program = (ListView) viewProgram.findViewById(R.id.lv_program);
                lv_program.setAdapter(new ProgramListAdapter(TimerPlayActivity.this,
                        list));
                lv_program.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // 如果定时任务未打开则清空布局。
                        if (mainActivity.regularlyList.get(position).getOpenState() == 0) {
                            // Hidden here because changeToProgram only unchecks the switch for an
                            // off entry, and that fires no listener if the switch was already off.
                            // position indexes regularlyList directly, so that list must be at
                            // least as long as the program list.
                            clear();
                        }
                        tv_program.setText(getResources().getString(
                                R.string.led_name_item)
                                + (position + 1));
                        // gear changes before changeToProgram so the redraw reads the newly chosen
                        // entry.
                        gear = position;
                        changeToProgram();
                        programDialog.dismiss();
                    }
                });
                programDialog.show();
                break;
            // 向前选择program
            case R.id.iv_previous:
                // Previous stops at index 0, so gear never goes negative.
                if (gear > 0) {
                    gear--;
                    tv_program.setText(getResources().getString(
                            R.string.led_name_item)
                            + (gear + 1));
                    changeToProgram();
                }
                break;
            // 向后选择program
            case R.id.iv_next:
                List<List<Object>> programList2 = mainActivity.getProgramList();
                // Next stops at the last program, so gear stays a valid program index. For
                // example, with three programs, gear 2 ignores next.
                if (gear < programList2.size() - 1) {
                    gear++;
                    tv_program.setText(getResources().getString(
                            R.string.led_name_item)
                            + (gear + 1));
                    changeToProgram();
                }
                break;
        }

    }

}
