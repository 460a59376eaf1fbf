/*
 * Keeps the whole project in memory as parallel lists and drives the LED preview from them. Each
 * program is a list of area objects with its schedule at the same index in regularlyList.
 * changeProgram points subareaList at the current program and rebuilds one edge and one ImageView
 * per area, so all three lists share indexes. The selected area decides which of three settings
 * fragments setClickPosition shows and fills. Screen sizes come from routingLists, whose step
 * lists are indexed by the saved width and height. The project is read in onCreate and saved in
 * onStop, and other screens reach this instance through getInstance.
 */
package com.android.zh_android.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zh_android.R;
import com.android.zh_android.utils.DialogUtils;
import com.android.zh_android.utils.ParserReadbackProgramListener;
import com.android.zh_android.utils.ProgramReadbackUtils;
import com.dalraro.control.CheckoutProgramEdge;
import com.dalraro.control.DrawArea;
import com.dalraro.control.DrawDate;
import com.dalraro.control.DrawDial;
import com.dalraro.control.DrawEdge;
import com.dalraro.control.DrawText;
import com.dalraro.control.LedRoutingSetting;
import com.dalraro.control.Regularly;
import com.dalraro.control.SaveXMLDocument;
import com.dalraro.control.define.MyTextView;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：LED 屏预览（当前节目的分区，每个分区一个 ImageView）、顶栏（菜单、节目单、SSID/版本、节目N、
 * 分区类型）和选中分区的设置页（文本 / 日期 / 时钟）。节目单在侧滑菜单里（SlidingmenuFragment）。
 * 工程保存在 zhXML/ZHLedProjectV3.xml：启动时读，onStop 时存。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Base name of the project file, read at creation and written on each stop.
     */
    private static final String PROJECT_NAME = "ZHLedProjectV3";
    /**
     * Set in onCreate and never cleared, so it points to the newest main screen.
     */
    private static MainActivity instance;

    // 全部节目（每个节目是它的分区列表）和每个节目的定时播放设置，两者按下标一一对应
    public List<List<Object>> programList = new ArrayList<List<Object>>();
    /**
     * Indexed by currentLEDProgramID - 1 in setBorder, the same way changeProgram indexes
     * programList, so both lists have to grow and shrink together.
     */
    public List<Regularly> regularlyList = new ArrayList<Regularly>();
    // 当前节目的分区（就是 programList 里的那个列表），以及每个分区的边框和预览图，三者按下标对应
    public List<Object> subareaList = new ArrayList<Object>();
    public List<DrawEdge> edgeList = new ArrayList<DrawEdge>();
    /**
     * Views are matched to areas by index; onClick finds the tapped area with indexOf on this
     * list.
     */
    public List<ImageView> imageViewSubarea = new ArrayList<ImageView>();
    // 可选的屏宽、屏高（走线步长的倍数），SaveXMLDocument 的宽高是它们的下标
    public List<Integer> widthList = new ArrayList<Integer>();
    public List<Integer> heightList = new ArrayList<Integer>();
    // 一个 LED 像素在屏幕上的像素数
    public float multiple = 1;
    public LinearLayout linearSet;
    public LinearLayout layoutFind;
    public TextView txtSsidVesion, itemDescription;

    /**
     * Index into subareaList of the selected area; it survives into onStart so the same area is
     * selected again.
     */
    private int clickPosition;
    private FrameLayout layout;
    private RelativeLayout coustomDisplay;
    private SlidingMenu slidingMenu;
    private SlidingmenuFragment slidingmenuFragment;
    private FragmentSet fragmentSet;
    private Fragment_setTime fragmentSetTime;
    private Fragment_setColck fragmentSetColck;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so getInstance works during the rest of setup.
        instance = this;
        setContentView(R.layout.activity_main);
        layoutFind = (LinearLayout) findViewById(R.id.layout_main_find);
        linearSet = (LinearLayout) findViewById(R.id.main_linear_set);
        txtSsidVesion = (TextView) findViewById(R.id.txt_main_ssid_version);
        itemDescription = (TextView) findViewById(R.id.txt_main_item_description);
        layout = (FrameLayout) findViewById(R.id.main_display_frame);
        coustomDisplay = (RelativeLayout) findViewById(R.id.main_coustom_display);
        findViewById(R.id.btn_main_menu).setOnClickListener(this);
        findViewById(R.id.btn_main_programs).setOnClickListener(this);
        findViewById(R.id.btn_main_area_type).setOnClickListener(this);
        // Scale from LED pixels to screen pixels, fixed for the life of this screen.
        multiple = MyTextView.dip2px(this, 1);

        // 先读工程（其中的设置决定走线和屏的大小），再按设置排好预览
        boolean read = SaveXMLDocument.getInstance().readData(this, PROJECT_NAME, programList, regularlyList);
        // loadData needs the settings just read for routing and size, and shows the current
        // program only if one was read.
        loadData();
        // A failed read or an empty project starts with one full-screen text program.
        if (!read || programList.isEmpty()) {
            createNewProgram();
        }
        txtSsidVesion.setText(ssidVersion());

        // 三个设置页都放进 linearSet，一次只显示选中分区的那个
        FragmentManager fm = getSupportFragmentManager();
        // After a recreate the fragment manager restores the fragments by tag, so new ones are
        // made only when none are found.
        fragmentSet = (FragmentSet) fm.findFragmentByTag("text");
        fragmentSetTime = (Fragment_setTime) fm.findFragmentByTag("date");
        fragmentSetColck = (Fragment_setColck) fm.findFragmentByTag("clock");
        slidingmenuFragment = (SlidingmenuFragment) fm.findFragmentByTag("programs");
        if (fragmentSet == null) {
            fragmentSet = new FragmentSet();
            fragmentSetTime = new Fragment_setTime();
            fragmentSetColck = new Fragment_setColck();
            slidingmenuFragment = new SlidingmenuFragment();
            // The three settings pages share one container; setClickPosition hides all but one.
            fm.beginTransaction().add(R.id.main_linear_set, fragmentSet, "text")
                    .add(R.id.main_linear_set, fragmentSetTime, "date")
                    .add(R.id.main_linear_set, fragmentSetColck, "clock")
                    .add(R.id.main_sliding_menu, slidingmenuFragment, "programs").commit();
        }
        // The screen reference is handed over every time, restored fragments included.
        fragmentSet.setMainActivity(this);
        fragmentSetTime.setAcitivity(this);
        fragmentSetColck.setAvtivity(this);
        slidingMenu = new SlidingMenu(findViewById(R.id.main_sliding_menu));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 设置页的视图到这里才建好，按选中的分区显示并填好
        setClickPosition(clickPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回读：ZHProgramXml 里放进来的节目，问一下覆盖还是添加
        new ProgramReadbackUtils().parserReadbackXML(this, new ParserReadbackProgramListener() {
            @Override
            public void parserReadbackProgramListener(List<List<Object>> programs, List<Regularly> regularly) {
                // An empty readback means there is nothing to offer, so no dialog is shown.
                if (programs.size() > 0) {
                    DialogUtils.notificationReadbackProgram(MainActivity.this, programList, programs, regularlyList, regularly);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves on every stop, including when another screen such as the menu opens on top.
        SaveXMLDocument.getInstance().saveData(programList, regularlyList, PROJECT_NAME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_menu:
                startActivity(new Intent(this, MenuActivity.class));
                break;
            case R.id.btn_main_programs:
                // 打开时按当前的节目重列
                if (!slidingMenu.isMenuShowing()) {
                    // Only done before opening, so closing the menu does not rebuild the list.
                    slidingmenuFragment.showItem();
                }
                slidingMenu.toggle();
                break;
            case R.id.btn_main_area_type:
                // The class of the current area gives the preselected choice: text 0, date 1,
                // anything else 2.
                Object area = subareaList.get(clickPosition);
                int type = area instanceof DrawText ? 0 : area instanceof DrawDate ? 1 : 2;
                String[] types = {getString(R.string.main_type_text), getString(R.string.main_type_date), getString(R.string.main_type_clock)};
                new AlertDialog.Builder(this).setTitle(R.string.main_area_type)
                        .setSingleChoiceItems(types, type, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which follows the order of types, so 0 is text, 1 is date and 2
                                // is clock.
                                changeSubareaType(which);
                                dialog.dismiss();
                            }
                        }).show();
                break;
            default:
                // 点分区：选中它
                int position = imageViewSubarea.indexOf(v);
                if (position >= 0) {
                    setClickPosition(position);
                }
                break;
        }
    }

    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * 选中分区：显示它那一类的设置页，并按分区填好各控件
     */
    public void setClickPosition(int position) {
        clickPosition = position;
        // position has to be inside subareaList, otherwise get throws.
        Object area = subareaList.get(position);
        Fragment show = area instanceof DrawText ? fragmentSet : area instanceof DrawDate ? fragmentSetTime : fragmentSetColck;
        // The fragments are still null until onCreate creates or finds them.
        if (show == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : new Fragment[]{fragmentSet, fragmentSetTime, fragmentSetColck}) {
            if (f == show) {
                ft.show(f);
            } else {
                ft.hide(f);
            }
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        ft.commitAllowingStateLoss();
        // Before the page's view exists there are no widgets to fill; onStart calls this again
        // once they are built.
        if (show.getView() == null) {
            return;
        }
        // Applies the show and hide at once so the page is visible before its controls are
        // updated.
        getSupportFragmentManager().executePendingTransactions();
        if (area instanceof DrawText) {
            DrawText text = (DrawText) area;
            fragmentSet.editText.setText(text.getText());
            fragmentSet.setFontSize(text.getFontSize());
            // Slider positions are indexes into integer arrays; e.g. a speed not found in
            // speed_list_int selects index 0.
            fragmentSet.setSeekBarCharaterSpace(indexOf(R.array.charSpace_list_int, text.getCharacterSpace()));
            fragmentSet.setSeekBarRowSpace(indexOf(R.array.space_list_int, text.getRowSpace()));
            fragmentSet.setSeekBarSpeed(indexOf(R.array.speed_list_int, text.getSpeed()));
            fragmentSet.setSeekBarStopTime(indexOf(R.array.stop_time_int_list, text.getStopTime()));
            fragmentSet.setBorderState(text.getmEdgeMode());
            // 滑条没动时（同一档）不会改标签，这里直接写
            fragmentSet.tv_characterSpace.setText("" + text.getCharacterSpace());
            fragmentSet.tv_rowSpace.setText("" + text.getRowSpace());
            // Label arrays are read with the same index as their integer arrays, so each pair has
            // to keep the same order and length.
            fragmentSet.tv_speed.setText(getResources().getStringArray(R.array.speed_list)[indexOf(R.array.speed_list_int, text.getSpeed())]);
            fragmentSet.tv_stopTime.setText(getResources().getStringArray(R.array.stop_time_list)[indexOf(R.array.stop_time_int_list, text.getStopTime())]);
            fragmentSet.tv_intype.setText(getResources().getStringArray(R.array.in_type_list)[text.getInType()]);
            // Skips a saved typeface index beyond the fonts now listed.
            if (text.getTypefaceItem() < fragmentSet.fontType.length) {
                fragmentSet.tv_fontType.setText(fragmentSet.fontType[text.getTypefaceItem()]);
            }
            // 粗体、旋转、颜色图标和边框样式预览，与 FragmentSet 改它们时一样
            fragmentSet.imbtnFontB.setImageResource(text.getFakeBoldText() ? R.drawable.button_font_b2 : R.drawable.button_font_b1);
            fragmentSet.imbtnFontT.setImageResource(text.getTurn() ? R.drawable.button_font_t2 : R.drawable.button_font_t1);
            int[] colors = {Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE, Color.MAGENTA, Color.CYAN, Color.WHITE};
            int[] swatches = {R.drawable.color_red, R.drawable.color_green, R.drawable.color_yellow, R.drawable.color_blue,
                    R.drawable.color_purple, R.drawable.color_cyan, R.drawable.color_white};
            // A color outside these seven leaves the swatch as it was.
            for (int i = 0; i < colors.length; i++) {
                if (text.getColor() == colors[i]) {
                    fragmentSet.iv_color.setImageResource(swatches[i]);
                }
            }
            if (text.getmEdgeStyle() == 0) {
                fragmentSet.clear();
            } else {
                fragmentSet.display();
                // Styles above 13 use the last preview, e.g. style 5 maps to runborder4 and style
                // 20 to runborder12.
                int preview = getResources().getIdentifier("runborder" + (Math.min(text.getmEdgeStyle(), 13) - 1), "drawable", getPackageName());
                fragmentSet.iv_borderStyle1.setBackgroundResource(preview);
                fragmentSet.iv_borderStyle2.setBackgroundResource(preview);
            }
        } else if (area instanceof DrawDate) {
            DrawDate date = (DrawDate) area;
            // Each stored value is an index into the page's label array for that setting.
            fragmentSetTime.tv_display.setText(fragmentSetTime.lineStyleString[date.getmType()]);
            fragmentSetTime.tv_date.setText(fragmentSetTime.dateStyleString[date.getmDate()]);
            fragmentSetTime.tv_week.setText(fragmentSetTime.weekStyleString[date.getmWeek()]);
            fragmentSetTime.tv_time.setText(fragmentSetTime.timeStyleString[date.getmTimeStyle()]);
            fragmentSetTime.setBorderState(date.getmEdgeMode());
        } else {
            DrawDial dial = (DrawDial) area;
            // Clearing first removes the previous selection; only styles 1 to 3 then mark one
            // button.
            fragmentSetColck.clear();
            ImageView[] styles = {fragmentSetColck.im_style1, fragmentSetColck.im_style2, fragmentSetColck.im_style3};
            if (dial.getmDialStyle() >= 1 && dial.getmDialStyle() <= 3) {
                styles[dial.getmDialStyle() - 1].setSelected(true);
            }
            fragmentSetColck.setBorderState(dial.getmEdgeMode());
        }
    }

    // 值在整数数组里的下标，没有时为 0
    private int indexOf(int arrayId, int value) {
        // Linear search; if a value repeats, the first match wins.
        int[] values = getResources().getIntArray(arrayId);
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        // Unknown values fall back to the first slider step instead of failing.
        return 0;
    }

    public List<List<Object>> getProgramList() {
        return programList;
    }

    public List<Regularly> getRegularlyList() {
        return regularlyList;
    }

    public FrameLayout getLayout() {
        return layout;
    }

    public RelativeLayout getCoustomDisplay() {
        return coustomDisplay;
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * 按 multiple 摆放和缩放每个分区的预览图
     */
    public void setMatrix() {
        Matrix matrix = new Matrix();
        // One matrix scales every bitmap from LED pixels to screen pixels.
        matrix.setScale(multiple, multiple);
        for (int i = 0; i < imageViewSubarea.size(); i++) {
            // Every area has to be a DrawArea, or the cast fails.
            DrawArea area = (DrawArea) subareaList.get(i);
            ImageView imageView = imageViewSubarea.get(i);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
            // With multiple 3, a 64 by 16 area at x 10, y 4 becomes 192 by 48 screen pixels placed
            // at 30, 12; fractional sizes are truncated by the int cast.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams((int) (area.getWidth() * multiple), (int) (area.getHeight() * multiple)));
            imageView.setX(area.getX() * multiple);
            imageView.setY(area.getY() * multiple);
        }
    }

    /**
     * 显示节目 currentLEDProgramID：它的分区、"节目N" 和节目边框，选中第一个分区
     */
    public void changeProgram() {
        // IDs are 1-based, so ID 1 is programList index 0.
        int id = SaveXMLDocument.getInstance().getCurrentLEDProgramID();
        // Shares the list object with programList, so area edits here change the stored program
        // directly.
        subareaList = programList.get(id - 1);
        // Old previews go before new ones are added, which keeps the three lists and the views in
        // step.
        coustomDisplay.removeAllViews();
        edgeList.clear();
        imageViewSubarea.clear();
        for (Object area : subareaList) {
            DrawEdge edge = new DrawEdge(this);
            ImageView imageView = new ImageView(this);
            edgeList.add(edge);
            imageViewSubarea.add(imageView);
            coustomDisplay.addView(imageView);
            imageView.setOnClickListener(this);
            // Draws the view just added, whose index is the current size minus one.
            redraw(imageViewSubarea.size() - 1);
        }
        setMatrix();
        itemDescription.setText(getString(R.string.led_name_item) + id);
        setBorder();
        // Selects area 0 of the program just shown.
        setClickPosition(0);
    }

    // 重画一个分区的预览图
    private void redraw(int position) {
        DrawArea area = (DrawArea) subareaList.get(position);
        DrawEdge edge = edgeList.get(position);
        edge.setEdgeType(area.getmEdgeStyle());
        // The area's bitmap is wrapped by its edge drawer before it is displayed.
        imageViewSubarea.get(position).setImageBitmap(edge.finaBitmap(area.finalBitmap()));
    }

    /**
     * 选中的分区就地换成文本(0)、日期(1)或时钟(2)，位置和大小不变
     */
    private void changeSubareaType(int type) {
        DrawArea old = (DrawArea) subareaList.get(clickPosition);
        // The replacement starts with default content; only position and size are copied over.
        DrawArea area = type == 0 ? new DrawText(this) : type == 1 ? new DrawDate(this) : new DrawDial(this);
        area.setX(old.getX());
        area.setY(old.getY());
        area.setWidth(old.getWidth());
        area.setHeight(old.getHeight());
        // The edge and view at this index are kept, and redraw gives them the new content.
        subareaList.set(clickPosition, area);
        redraw(clickPosition);
        setClickPosition(clickPosition);
    }

    /**
     * 新节目：一个占满全屏的文本分区，并显示它
     */
    public void createNewProgram() {
        // Refreshes the size lists so the saved width and height indexes map to current pixel
        // values.
        routingLists();
        DrawText text = new DrawText(this);
        text.setX(0);
        text.setY(0);
        // E.g. with a width step of 16 and a saved width index of 3, the area is 64 wide.
        text.setWidth(widthList.get(SaveXMLDocument.getInstance().getWidth()));
        text.setHeight(heightList.get(SaveXMLDocument.getInstance().getHeight()));
        List<Object> program = new ArrayList<Object>();
        program.add(text);
        programList.add(program);
        regularlyList.add(new Regularly());
        // IDs are 1-based, so the newly added last program's ID equals the list size.
        SaveXMLDocument.getInstance().setCurrentLEDProgramID(programList.size());
        changeProgram();
    }

    /**
     * 屏参改小后重新开始：第一个节目，一个全屏文本分区
     */
    public void firstSubarea() {
        createNewProgram();
    }

    /**
     * 删掉全部节目和预览
     */
    public void clearAll() {
        programList.clear();
        regularlyList.clear();
        subareaList = new ArrayList<Object>();
        edgeList.clear();
        imageViewSubarea.clear();
        coustomDisplay.removeAllViews();
        // Points at ID 1, ready for the first program added after this.
        SaveXMLDocument.getInstance().setCurrentLEDProgramID(1);
    }

    /**
     * 预览区设为 w x h 个 LED 像素的黑屏
     */
    public void clear(int w, int h) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coustomDisplay.getLayoutParams();
        // Same scale as the areas, e.g. 128 by 32 LEDs at multiple 2 give 256 by 64 screen pixels.
        params.width = (int) (w * multiple);
        params.height = (int) (h * multiple);
        coustomDisplay.setLayoutParams(params);
        // 节目边框按预览区的宽高摆放（DrawDisplayEdge），不等下一次布局
        coustomDisplay.layout(0, 0, params.width, params.height);
        setMatrix();
    }

    /**
     * 宽高列表按走线现在的步长重建（查找后是控制卡的步长）：宽到 4096，高到 512
     */
    public void routingLists() {
        byte[] data = LedRoutingSetting.getInstance().GetData();
        widthList.clear();
        heightList.clear();
        // Widths step by data[2], e.g. a step of 16 gives 16, 32 and so on up to 4096, 256
        // entries.
        for (int i = 1; data[2] * i <= 4096; i++) {
            widthList.add(data[2] * i);
        }
        // Heights step by data[1], e.g. a step of 8 gives 8, 16 and so on up to 512, 64 entries.
        for (int i = 1; data[1] * i <= 512; i++) {
            heightList.add(data[1] * i);
        }
    }

    /**
     * 屏宽或屏高改了以后：预览区换成新的大小，重画节目边框
     */
    public void setSubareaSize() {
        routingLists();
        // The saved indexes have to fit the rebuilt lists, otherwise get throws.
        clear(widthList.get(SaveXMLDocument.getInstance().getWidth()), heightList.get(SaveXMLDocument.getInstance().getHeight()));
        setBorder();
    }

    /**
     * 当前节目有边框（1-13）时围着预览画出来，没有时去掉
     */
    public void setBorder() {
        // 0 means no border; the schedule used is the one at the current ID minus one.
        int border = regularlyList.get(SaveXMLDocument.getInstance().getCurrentLEDProgramID() - 1).getBorder();
        if (border != 0) {
            DrawDisplayEdge.getDrawDisplayEdge().drawDisplayBorder(border);
        } else {
            // Keeps child 0 and removes every later child of the frame.
            layout.removeViews(1, layout.getChildCount() - 1);
        }
    }

    /**
     * 有节目边框的节目，贴边的分区让出边框那一圈像素，然后重画当前节目
     */
    public void setBorderPosition() {
        // Checks every program in turn, then redraws only the current one.
        CheckoutProgramEdge checkoutProgramEdge = CheckoutProgramEdge.getCheckoutProgramEdge(programList, regularlyList);
        for (int i = 0; i < programList.size(); i++) {
            checkoutProgramEdge.checkout(i);
        }
        changeProgram();
    }

    /**
     * 底色变少以后，文本分区用不了的颜色改回红色（单色只有红，双色有红绿黄）
     */
    public void changeColorModle() {
        // Base color 0 allows only red, 1 also keeps green and yellow, and any other value changes
        // nothing.
        int baseColor = SaveXMLDocument.getInstance().getBaseColor();
        for (List<Object> program : programList) {
            for (Object area : program) {
                if (area instanceof DrawText) {
                    int color = ((DrawText) area).getColor();
                    if (baseColor == 0 || (baseColor == 1 && color != Color.GREEN && color != Color.YELLOW)) {
                        ((DrawText) area).setColor(Color.RED);
                    }
                }
            }
        }
        // Redraws so the preview shows the changed colors.
        changeProgram();
    }

    /**
     * 读 zhXML/name.xml 里的设置和节目（之后 loadData 重排界面）
     */
    public void getData(String name) {
        SaveXMLDocument.getInstance().readData(this, name, programList, regularlyList);
    }

    /**
     * 按读到的设置重建宽高列表和预览区，显示当前节目
     */
    public void loadData() {
        // Routing is set first because routingLists takes its steps from it.
        LedRoutingSetting.getInstance().setAllRoutingIndex(SaveXMLDocument.getInstance().getRoutingMode());
        routingLists();
        clear(widthList.get(SaveXMLDocument.getInstance().getWidth()), heightList.get(SaveXMLDocument.getInstance().getHeight()));
        // With no programs only the empty preview is sized.
        if (!programList.isEmpty()) {
            changeProgram();
        }
    }

    // 顶栏第二项：控制卡的 SSID（没有时是型号）和版本 "固件.硬件.软件"
    private String ssidVersion() {
        SaveXMLDocument doc = SaveXMLDocument.getInstance();
        // An empty SSID falls back to the trimmed model name.
        String name = doc.getSsid().length() > 0 ? doc.getSsid() : doc.getModel().trim();
        int[] versionNumbers = doc.getVersionNumbers();
        // Without version numbers the raw version string is shown, trimmed so an empty one leaves
        // no blank line.
        if (versionNumbers == null) {
            return (name + "\n" + doc.getVersion()).trim();
        }
        // E.g. numbers 1, 2, 3 show as 1.2.3 under the name.
        return name + "\n" + versionNumbers[0] + "." + versionNumbers[1] + "." + versionNumbers[2];
    }

    /**
     * 退出：关掉整个应用（菜单等在上面的界面一起）
     */
    public void AppExit() {
        // Ends every task of this app, then this activity and those below it in its task.
        for (ActivityManager.AppTask task : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getAppTasks()) {
            task.finishAndRemoveTask();
        }
        finishAffinity();
    }
}
