/*
 * Covers two flows built on ProgramReadbackUtils. In the readback test, saveProgramFile writes a
 * one-program zip into xmlTempDir. offer then copies it into xmlDir and pauses and resumes
 * MainActivity, which brings up the dialog offering it. Add and cover are then checked against
 * programList, regularlyList and subareaList, and after each import xmlDir must no longer exist.
 * The share test goes from MenuActivity to ShareActivity and checks the chooser, the zip left in
 * xmlTempDir and the content URI it offers.
 */
package com.android.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.android.zh_android.R;
import com.android.zh_android.utils.ProgramReadbackUtils;
import com.dalraro.control.DrawText;
import com.dalraro.control.Regularly;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7 (read back programs put in ZHProgramXml) and 8 (share program.zip). */
@RunWith(RobolectricTestRunner.class)
public class ReadbackShareTest {

    /** Job 7: a program.zip put in ZHProgramXml is offered on resume; "add" appends it, "cover" replaces. */
    @Test
    public void programZipInReadbackFolderIsOfferedAndAddAppendsOrCoverReplaces() throws Exception {
        // The asserts after add show the launched activity starts with one program and one timing
        // entry.
        ActivityController<MainActivity> controller = TestSupport.launch();
        MainActivity a = controller.get();
        // the card's programs, zipped by the app's own writer
        DrawText t = new DrawText(a);
        t.setWidth(64);
        t.setHeight(32);
        t.setText("from card");
        List<List<Object>> programs = new ArrayList<>();
        programs.add(new ArrayList<>(Arrays.asList((Object) t)));
        Regularly timed = new Regularly();
        // Open state 1 is checked again after the add, to show the timing entry travelled with its
        // program.
        timed.setOpenState(1);
        CountDownLatch written = new CountDownLatch(1);
        // The write finishes asynchronously; the callback counts the latch down, and the test
        // waits up to 10 s for it.
        new ProgramReadbackUtils().saveProgramFile(programs, Arrays.asList(timed), written::countDown);
        assertTrue(written.await(10, TimeUnit.SECONDS));

        // Add puts the card's program after the existing one, at index 1.
        offer(controller).findViewById(R.id.btn_add).performClick();
        TestSupport.idle();
        assertEquals(2, a.programList.size());
        assertEquals(2, a.regularlyList.size());
        assertEquals("from card", ((DrawText) a.programList.get(1).get(0)).getText());
        assertEquals(1, a.regularlyList.get(1).getOpenState());
        // The import removes the readback folder, so a later resume does not offer the same zip
        // again.
        assertFalse(new File(ProgramReadbackUtils.xmlDir).exists());

        // A fresh program first, so cover must drop everything and leave only the card's program,
        // which also becomes the displayed subareaList.
        a.createNewProgram();
        offer(controller).findViewById(R.id.btn_cover).performClick();
        TestSupport.idle();
        assertEquals(1, a.programList.size());
        assertEquals(1, a.regularlyList.size());
        assertEquals("from card", ((DrawText) a.subareaList.get(0)).getText());
        assertFalse(new File(ProgramReadbackUtils.xmlDir).exists());
    }

    /** Puts the written program.zip in ZHProgramXml and resumes MainActivity; returns the dialog offering it. */
    private static Dialog offer(ActivityController<MainActivity> controller) throws Exception {
        // The previous import deleted xmlDir, so it is created again on each call.
        new File(ProgramReadbackUtils.xmlDir).mkdirs();
        // Files.copy without options throws if the target exists, so each call needs xmlDir
        // emptied by the import before it.
        Files.copy(new File(ProgramReadbackUtils.xmlTempDir + "program.zip").toPath(),
                new File(ProgramReadbackUtils.xmlDir + "program.zip").toPath());
        // The offer is made on resume, so a pause and resume brings it up.
        controller.pause().resume();
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void shareWritesProgramZipAndOffersItToOtherApps() throws Exception {
        MainActivity a = TestSupport.launch().get();
        // A second program makes the shared zip hold two entries.
        a.createNewProgram();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_share).performClick();
        // The click starts ShareActivity directly, so no wait is needed here.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        // ShareActivity writes the zip off the main thread before it starts the chooser.
        TestSupport.waitUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // ShareActivity finishes itself once it has handed over the send intent.
        assertTrue(share.isFinishing());

        File zip = new File(ProgramReadbackUtils.xmlTempDir + "program.zip");
        try (ZipFile z = new ZipFile(zip)) {
            assertEquals(2, z.size()); // one XML per program
        }
        // the offered stream is that file, served by the app's provider
        assertEquals(Uri.parse("content://com.android.zh_android.share/program.zip"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
