package com.android.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zh_android.R;
import com.android.zh_android.utils.FileUtil;
import com.android.zh_android.utils.ProgramReadbackUtils;
import com.dalraro.control.DrawDate;
import com.dalraro.control.DrawDial;
import com.dalraro.control.DrawText;
import com.dalraro.control.Regularly;
import com.dalraro.control.SaveXMLDocument;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity: the preview, the top bar, area selection and type, the project file, readback, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Fresh settings and no readback files. */
    static void reset() throws Exception {
        Field f = SaveXMLDocument.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        FileUtil.deleteFile(ProgramReadbackUtils.xmlDir);
        SlidingmenuFragment.isDeleteModel = 0;
    }

    /** reset(), then MainActivity created, started and resumed. */
    static ActivityController<MainActivity> launch() throws Exception {
        reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static Fragment page(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void previewAndTopBar() throws Exception {
        reset();
        SaveXMLDocument.getInstance().setSsid("ZH-W-0001");
        SaveXMLDocument.getInstance().setVersion("3,13,0,30,0");
        SaveXMLDocument.getInstance().setWidth(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        int m = (int) main.multiple;
        FrameLayout.LayoutParams display = (FrameLayout.LayoutParams) main.getCoustomDisplay().getLayoutParams();
        assertEquals(main.widthList.get(2) * m, display.width);
        assertEquals(main.heightList.get(1) * m, display.height);
        assertSame(main.getCoustomDisplay(), main.getLayout().getChildAt(0));
        ImageView area = main.imageViewSubarea.get(0);
        assertSame(main.getCoustomDisplay(), area.getParent());
        assertEquals(display.width, area.getLayoutParams().width);
        assertEquals(main.widthList.get(2).intValue(), shown(area).getWidth());
        assertEquals("ZH-W-0001\n3.13.30", main.txtSsidVesion.getText().toString());
        assertEquals(main.getString(R.string.led_name_item) + "1", main.itemDescription.getText().toString());

        main.findViewById(R.id.btn_main_menu).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        View menu = main.findViewById(R.id.main_sliding_menu);
        main.findViewById(R.id.btn_main_programs).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        main.findViewById(R.id.btn_main_programs).performClick();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void clickingAnAreaSelectsItAndSetsTheTextPageFromIt() throws Exception {
        MainActivity main = launch().get();
        DrawText first = (DrawText) main.subareaList.get(0);
        first.setWidth(32);
        DrawText second = new DrawText(main);
        second.setX(32);
        second.setWidth(32);
        second.setHeight(32);
        second.setText("B");
        second.setFontSize(24);
        main.subareaList.add(second);
        main.changeProgram();

        main.imageViewSubarea.get(1).performClick();
        idle();
        FragmentSet set = (FragmentSet) page(main, "text");
        assertEquals(1, main.getClickPosition());
        assertEquals("B", set.editText.getText().toString());
        assertEquals("24", set.txtFontSize.getText().toString());

        Bitmap before = shown(main.imageViewSubarea.get(1));
        set.editText.setText("BC");
        assertEquals("BC", second.getText());
        assertEquals("", first.getText());
        assertNotSame(before, shown(main.imageViewSubarea.get(1)));
    }

    /** The area type choice: same place and size, the page of the new type, whose controls change it. */
    @Test
    public void areaTypeKeepsGeometryAndEachPageEditsTheArea() throws Exception {
        MainActivity main = launch().get();
        DrawText text = (DrawText) main.subareaList.get(0);
        text.setX(8);
        text.setY(4);
        text.setWidth(40);
        text.setHeight(20);

        chooseType(main, 1);
        DrawDate date = (DrawDate) main.subareaList.get(0);
        assertEquals(Arrays.asList(8f, 4f, 40f, 20f), Arrays.asList(date.getX(), date.getY(), date.getWidth(), date.getHeight()));
        assertSame(date, main.getProgramList().get(0).get(0));
        assertTrue(page(main, "text").isHidden());
        assertFalse(page(main, "date").isHidden());
        Bitmap before = shown(main.imageViewSubarea.get(0));
        page(main, "date").getView().findViewById(R.id.layout_date).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals(2, date.getmDate());
        assertNotSame(before, shown(main.imageViewSubarea.get(0)));

        chooseType(main, 2);
        DrawDial dial = (DrawDial) main.subareaList.get(0);
        assertEquals(Arrays.asList(8f, 4f, 40f, 20f), Arrays.asList(dial.getX(), dial.getY(), dial.getWidth(), dial.getHeight()));
        assertFalse(page(main, "clock").isHidden());
        page(main, "clock").getView().findViewById(R.id.im_style3).performClick();
        assertEquals(3, dial.getmDialStyle());

        chooseType(main, 0);
        text = (DrawText) main.subareaList.get(0);
        assertEquals(Arrays.asList(8f, 4f, 40f, 20f), Arrays.asList(text.getX(), text.getY(), text.getWidth(), text.getHeight()));
        assertFalse(page(main, "text").isHidden());
        assertTrue(page(main, "clock").isHidden());
        before = shown(main.imageViewSubarea.get(0));
        page(main, "text").getView().findViewById(R.id.imbtn_font_b).performClick();
        assertTrue(text.getFakeBoldText());
        assertNotSame(before, shown(main.imageViewSubarea.get(0)));
    }

    private static void chooseType(MainActivity main, int type) {
        main.findViewById(R.id.btn_main_area_type).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(type);
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void projectIsSavedOnStopAndReadOnCreate() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        ((DrawText) main.subareaList.get(0)).setText("one");
        main.createNewProgram();
        main.regularlyList.get(1).setBorder(4);
        controller.pause().stop();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "zhXML/ZHLedProjectV3.xml").exists());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, again.programList.size());
        assertEquals("one", ((DrawText) again.programList.get(0).get(0)).getText());
        assertEquals(4, again.regularlyList.get(1).getBorder());
        assertEquals(2, SaveXMLDocument.getInstance().getCurrentLEDProgramID());
        assertSame(again.programList.get(1), again.subareaList);
    }

    /** Job 7 on resume: programs put in ZHProgramXml are offered; "add" appends them. */
    @Test
    public void resumeOffersReadBackPrograms() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        List<Object> program = new ArrayList<Object>();
        DrawText text = new DrawText(main);
        text.setWidth(64);
        text.setHeight(32);
        text.setText("back");
        program.add(text);
        final boolean[] written = {false};
        new ProgramReadbackUtils().saveProgramFile(Arrays.asList(program), Arrays.asList(new Regularly()), () -> written[0] = true);
        long deadline = System.currentTimeMillis() + 10000;
        while (!written[0] && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        File[] zips = new File(ProgramReadbackUtils.xmlTempDir).listFiles((d, n) -> n.endsWith(".zip"));
        assertEquals(1, zips.length);
        new File(ProgramReadbackUtils.xmlDir).mkdirs();
        Files.copy(zips[0].toPath(), new File(ProgramReadbackUtils.xmlDir, zips[0].getName()).toPath());

        controller.pause().resume();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_add).performClick();
        idle();
        assertEquals(2, main.programList.size());
        assertEquals(2, main.regularlyList.size());
        assertEquals("back", ((DrawText) main.programList.get(1).get(0)).getText());
    }

    @Test
    public void fewerBaseColoursTurnUnavailableTextColoursRed() throws Exception {
        MainActivity main = launch().get();
        DrawText text = (DrawText) main.subareaList.get(0);
        main.createNewProgram();
        DrawText other = (DrawText) main.subareaList.get(0);
        text.setColor(Color.GREEN);
        other.setColor(Color.BLUE);
        SaveXMLDocument.getInstance().setBaseColor(1);
        main.changeColorModle();
        assertEquals(Color.GREEN, text.getColor());
        assertEquals(Color.RED, other.getColor());
        SaveXMLDocument.getInstance().setBaseColor(0);
        main.changeColorModle();
        assertEquals(Color.RED, text.getColor());
    }

    @Test
    public void menuExitClosesTheApp() throws Exception {
        MainActivity main = launch().get();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((TextView) menu.findViewById(R.id.txt_exit)).performClick();
        assertTrue(main.isFinishing());
    }
}
