/*
 * Exercises MainActivity through TestSupport helpers. launch builds it, shown returns an area's
 * drawn bitmap, page finds a settings fragment by tag and chooseType picks an area type from the
 * type dialog. Areas are the draw objects in subareaList, each shown by an ImageView in
 * imageViewSubarea inside the preview view; after subareaList is edited directly, changeProgram
 * must run so the image views follow. SaveXMLDocument is a singleton holding the settings, saved
 * when MainActivity stops and read back after TestSupport.restart.
 */
package com.android.zh_android.ui;

import static com.android.zh_android.ui.TestSupport.chooseType;
import static com.android.zh_android.ui.TestSupport.idle;
import static com.android.zh_android.ui.TestSupport.launch;
import static com.android.zh_android.ui.TestSupport.page;
import static com.android.zh_android.ui.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zh_android.R;
import com.dalraro.control.DrawDate;
import com.dalraro.control.DrawDial;
import com.dalraro.control.DrawText;
import com.dalraro.control.SaveXMLDocument;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** MainActivity: the preview, the top bar, area selection and type, the project and settings kept, base colours, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void previewAndTopBar() throws Exception {
        TestSupport.reset();
        // Settings go on the singleton before the activity is built so onCreate reads them; width
        // index 2 selects widthList.get(2).
        SaveXMLDocument.getInstance().setSsid("ZH-W-0001");
        SaveXMLDocument.getInstance().setVersion("3,13,0,30,0");
        SaveXMLDocument.getInstance().setWidth(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        // The preview is scaled by multiple, so each layout size is panel pixels times m, while
        // the area bitmap keeps the unscaled width.
        int m = (int) main.multiple;
        FrameLayout.LayoutParams display = (FrameLayout.LayoutParams) main.getCoustomDisplay().getLayoutParams();
        assertEquals(main.widthList.get(2) * m, display.width);
        assertEquals(main.heightList.get(1) * m, display.height);
        assertSame(main.getCoustomDisplay(), main.getLayout().getChildAt(0));
        ImageView area = main.imageViewSubarea.get(0);
        assertSame(main.getCoustomDisplay(), area.getParent());
        assertEquals(display.width, area.getLayoutParams().width);
        assertEquals(main.widthList.get(2).intValue(), shown(main, 0).getWidth());
        // The version "3,13,0,30,0" is shown as 3.13.30 under the ssid, leaving out the third
        // field.
        assertEquals("ZH-W-0001\n3.13.30", main.txtSsidVesion.getText().toString());

        main.findViewById(R.id.btn_main_menu).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        View menu = main.findViewById(R.id.main_sliding_menu);
        // The programs button toggles the sliding menu: first click shows it, second hides it.
        main.findViewById(R.id.btn_main_programs).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        main.findViewById(R.id.btn_main_programs).performClick();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void clickingAnAreaSelectsItAndSetsTheTextPageFromIt() throws Exception {
        MainActivity main = launch().get();
        DrawText first = (DrawText) main.subareaList.get(0);
        // Narrowing the first area to 32 lets the second sit beside it at x 32.
        first.setWidth(32);
        DrawText second = new DrawText(main);
        second.setX(32);
        second.setWidth(32);
        second.setHeight(32);
        second.setText("B");
        second.setFontSize(24);
        main.subareaList.add(second);
        // changeProgram rebuilds the image views from subareaList, so index 1 exists to be
        // clicked.
        main.changeProgram();

        // Clicking an image view selects that area and fills the text page from it: text B, font
        // size 24.
        main.imageViewSubarea.get(1).performClick();
        idle();
        FragmentSet set = (FragmentSet) page(main, "text");
        assertEquals(1, main.getClickPosition());
        assertEquals("B", set.editText.getText().toString());
        assertEquals("24", set.txtFontSize.getText().toString());

        Bitmap before = shown(main, 1);
        // Typing in the page writes only to the selected area; the first keeps its empty text and
        // the second's bitmap is replaced by a new object.
        set.editText.setText("BC");
        assertEquals("BC", second.getText());
        assertEquals("", first.getText());
        assertNotSame(before, shown(main, 1));
    }

    /** The area type choice: same place and size, the page of the new type, bound to the new area. */
    @Test
    public void areaTypeKeepsGeometryAndShowsItsPage() throws Exception {
        MainActivity main = launch().get();
        DrawText text = (DrawText) main.subareaList.get(0);
        text.setX(8);
        text.setY(4);
        text.setWidth(40);
        text.setHeight(20);

        // Type 1 yields a DrawDate, 2 a DrawDial and 0 a DrawText, and the dialog closes once a
        // type is chosen.
        chooseType(main, 1);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        DrawDate date = (DrawDate) main.subareaList.get(0);
        // Position and size carry over to the new object, which also replaces the old one in the
        // current program list.
        assertEquals(Arrays.asList(8f, 4f, 40f, 20f), Arrays.asList(date.getX(), date.getY(), date.getWidth(), date.getHeight()));
        assertSame(date, main.getProgramList().get(0).get(0));
        assertTrue(page(main, "text").isHidden());
        assertFalse(page(main, "date").isHidden());

        chooseType(main, 2);
        DrawDial dial = (DrawDial) main.subareaList.get(0);
        assertEquals(Arrays.asList(8f, 4f, 40f, 20f), Arrays.asList(dial.getX(), dial.getY(), dial.getWidth(), dial.getHeight()));
        assertFalse(page(main, "clock").isHidden());

        chooseType(main, 0);
        text = (DrawText) main.subareaList.get(0);
        assertEquals(Arrays.asList(8f, 4f, 40f, 20f), Arrays.asList(text.getX(), text.getY(), text.getWidth(), text.getHeight()));
        assertFalse(page(main, "text").isHidden());
        assertTrue(page(main, "clock").isHidden());
        Bitmap before = shown(main, 0);
        // The bold button must reach the DrawText made by the last type change, proving the page
        // is rebound to the new object.
        page(main, "text").getView().findViewById(R.id.imbtn_font_b).performClick();
        assertTrue(text.getFakeBoldText());
        assertNotSame(before, shown(main, 0));
    }

    /** The project and its settings: saved on MainActivity's stop, read back on a fresh start. */
    @Test
    public void projectAndSettingsAreKeptAcrossAFreshStart() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        // The first program gets a dial, then a second program is created whose text area receives
        // "kept".
        chooseType(main, 2);
        main.createNewProgram();
        ((FragmentSet) page(main, "text")).editText.setText("kept");
        main.regularlyList.get(1).setBorder(4);
        SaveXMLDocument doc = SaveXMLDocument.getInstance();
        doc.setRoutingMode(2);
        doc.setWidth(4);
        // Stopping MainActivity writes zhXML/ZHLedProjectV3.xml on external storage.
        controller.pause().stop();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "zhXML/ZHLedProjectV3.xml").exists());

        // A fresh MainActivity after restart can only get its state from that file; the singleton
        // is fetched again rather than reusing the old reference.
        TestSupport.restart();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        doc = SaveXMLDocument.getInstance();
        // Width index 4 under routing mode 2 gives 160, which is 5 steps of 32.
        assertEquals(160, (int) again.widthList.get(doc.getWidth())); // routing 2: steps of 32

        assertEquals(2, again.programList.size());
        assertTrue(again.programList.get(0).get(0) instanceof DrawDial);
        assertEquals("kept", ((DrawText) again.programList.get(1).get(0)).getText());
        assertEquals(4, again.regularlyList.get(1).getBorder());
        // Program id 2 is the second program, and subareaList is the very same list object, so
        // edits land in the saved program.
        assertEquals(2, doc.getCurrentLEDProgramID());
        assertSame(again.programList.get(1), again.subareaList);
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
        // changeColorModle covers every program: text sits in the first program and other in the
        // second.
        main.changeColorModle();
        assertEquals(Color.GREEN, text.getColor());
        // With base colour 1, green stays but blue is not available and becomes red.
        assertEquals(Color.RED, other.getColor());
        SaveXMLDocument.getInstance().setBaseColor(0);
        main.changeColorModle();
        // With base colour 0, green is no longer available either and is turned red.
        assertEquals(Color.RED, text.getColor());
    }

    @Test
    public void menuExitClosesTheApp() throws Exception {
        MainActivity main = launch().get();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((TextView) menu.findViewById(R.id.txt_exit)).performClick();
        // The exit entry on a separate MenuActivity must finish the MainActivity that is already
        // running.
        assertTrue(main.isFinishing());
    }
}
