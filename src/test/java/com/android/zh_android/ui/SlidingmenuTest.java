/*
 * Tests the programs sliding menu, SlidingmenuFragment, on MainActivity. It covers adding,
 * switching, long-press deletion and delete-mode deletion of programs, and saving, opening and
 * deleting project files under zhXML. open launches MainActivity once per test and finds the
 * fragment through TestSupport.page. It clicks the programs button on every call and asserts the
 * menu is showing, since most actions close it again. The checks rely on programList holding each
 * program's items, regularlyList its timing entry, and subareaList being the same list object as
 * the selected program.
 */
package com.android.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.android.zh_android.R;
import com.dalraro.control.DrawText;
import com.dalraro.control.SaveXMLDocument;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the programs menu (SlidingmenuFragment) on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SlidingmenuTest {

    /**
     * Null until the first open(); later calls only reopen the menu on the same activity.
     */
    private MainActivity main;
    private SlidingmenuFragment menu;

    private View open() throws Exception {
        if (main == null) {
            main = TestSupport.launch().get();
            menu = (SlidingmenuFragment) TestSupport.page(main, "programs");
        }
        main.findViewById(R.id.btn_main_programs).performClick();
        // Asserted so that a click which closed the menu instead of opening it fails here.
        assertTrue(main.getSlidingMenu().isMenuShowing());
        return menu.getView();
    }

    private String text(int program) {
        // Each program's first item is a DrawText; this returns its text.
        return ((DrawText) main.programList.get(program).get(0)).getText();
    }

    private void check(int row) {
        // getView builds the row's view from the adapter; the tests show that checking its box
        // marks that program for OK.
        ListView list = menu.listItem;
        ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.cb_drag_check)).setChecked(true);
    }

    @Test
    public void addSwitchLongPressAndDeletePrograms() throws Exception {
        // Add closes the menu and creates program 2, which becomes the current one and is named
        // with suffix 2.
        open().findViewById(R.id.btn_edit_add_new_item).performClick();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertEquals(2, main.programList.size());
        assertEquals(2, main.regularlyList.size());
        assertEquals(2, SaveXMLDocument.getInstance().getCurrentLEDProgramID());
        assertEquals(main.getString(R.string.led_name_item) + "2", main.itemDescription.getText().toString());
        ((DrawText) main.programList.get(0).get(0)).setText("first");
        ((DrawText) main.subareaList.get(0)).setText("second");

        open();
        assertEquals(2, menu.listItem.getAdapter().getCount());
        assertEquals("first", ((SlidingmenuFragment.Program) menu.listItem.getAdapter().getItem(0)).getDescription());
        // Tapping row 0 selects program 0; subareaList becomes that list and one subarea view is
        // built for it.
        menu.listItem.performItemClick(null, 0, 0);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertSame(main.programList.get(0), main.subareaList);
        assertEquals(1, main.imageViewSubarea.size());
        assertEquals("first", text(0));
        assertEquals("second", text(1));

        // delete mode, Cancel: a tap switches programs again
        open().findViewById(R.id.btn_edit_delete_all_item).performClick();
        // Cancel leaves delete mode, so the next tap switches to program 1 instead of marking it.
        menu.getView().findViewById(R.id.btn_move_cancel).performClick();
        menu.listItem.performItemClick(null, 1, 1);
        assertSame(main.programList.get(1), main.subareaList);

        // long press: check boxes and OK delete the checked program
        open();
        // The long press on row 0 shows the liner_move bar with its check boxes and OK button.
        menu.listItem.getOnItemLongClickListener().onItemLongClick(menu.listItem, null, 0, 0);
        assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.liner_move).getVisibility());
        check(0);
        menu.getView().findViewById(R.id.btn_move_ok).performClick();
        assertEquals(1, main.programList.size());
        assertEquals(1, main.regularlyList.size());
        assertEquals("second", text(0));
        // Once program 0 is deleted, the remaining program becomes the current one.
        assertSame(main.programList.get(0), main.subareaList);

        // delete mode: the last program is kept
        menu.getView().findViewById(R.id.btn_edit_delete_all_item).performClick();
        check(0);
        menu.getView().findViewById(R.id.btn_move_ok).performClick();
        assertEquals(main.getString(R.string.manter_programa), ShadowToast.getTextOfLatestToast());
        assertEquals(1, main.programList.size());
    }

    @Test
    public void saveOpenAndDeleteProjectFiles() throws Exception {
        View v = open();
        ((DrawText) main.subareaList.get(0)).setText("saved");
        v.findViewById(R.id.btn_save).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.btn_confirmSave).performClick();
        // An empty name is refused with a toast, and the dialog stays open for another try.
        assertEquals("文件名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.et_saveName)).setText("show");
        save.findViewById(R.id.btn_confirmSave).performClick();
        // The file is saved as the given name plus .xml under zhXML on external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "zhXML/show.xml");
        assertTrue(file.exists());
        assertFalse(save.isShowing());

        v.findViewById(R.id.btn_save).performClick();
        save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.et_saveName)).setText("SHOW");
        save.findViewById(R.id.btn_confirmSave).performClick();
        assertEquals("文件名重复", ShadowToast.getTextOfLatestToast());

        ((DrawText) main.subareaList.get(0)).setText("changed");
        // A changed text and a new program, so opening must replace both with the saved state.
        main.createNewProgram();
        main.getSlidingMenu().toggle();
        v.findViewById(R.id.btn_open).performClick();
        ListView files = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_openFile);
        assertEquals(1, files.getAdapter().getCount());
        // Opening replaces all programs with the file's single program and makes it current.
        files.performItemClick(null, 0, 0);
        assertEquals(1, main.programList.size());
        assertEquals("saved", text(0));
        assertSame(main.programList.get(0), main.subareaList);

        v.findViewById(R.id.btn_open).performClick();
        files = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_openFile);
        // The long press asks for confirmation, and the positive button deletes the file.
        files.getOnItemLongClickListener().onItemLongClick(files, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so the deletion posted by the button runs before the file is checked.
        TestSupport.idle();
        assertFalse(file.exists());
    }
}
