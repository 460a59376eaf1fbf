package com.android.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.zh_android.R;
import com.android.zh_android.utils.ProgramReadbackUtils;
import com.dalraro.control.DrawText;
import com.dalraro.control.Regularly;
import com.dalraro.control.SaveXMLDocument;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7 (read back programs put in ZHProgramXml) and 8 (share program.zip). */
@RunWith(RobolectricTestRunner.class)
public class ReadbackShareTest {

    @After
    public void resetSettings() throws Exception {
        java.lang.reflect.Field f = SaveXMLDocument.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null || System.nanoTime() > deadline) return v;
            Thread.sleep(50);
        }
    }

    @Test
    public void programZipInReadbackFolderIsOfferedAndCoverReplacesPrograms() throws Exception {
        // the card's programs, zipped by the app's own writer
        DrawText t = new DrawText(org.robolectric.RuntimeEnvironment.getApplication());
        t.setWidth(64);
        t.setHeight(32);
        t.setText("from card");
        List<List<Object>> programs = new ArrayList<>();
        programs.add(new ArrayList<>(Arrays.asList((Object) t)));
        CountDownLatch written = new CountDownLatch(1);
        new ProgramReadbackUtils().saveProgramFile(programs, Arrays.asList(new Regularly()), written::countDown);
        assertTrue(written.await(10, TimeUnit.SECONDS));
        new File(ProgramReadbackUtils.xmlDir).mkdirs();
        Files.copy(new File(ProgramReadbackUtils.xmlTempDir + "program.zip").toPath(),
                new File(ProgramReadbackUtils.xmlDir + "program.zip").toPath());

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.createNewProgram();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btn_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, a.programList.size());
        assertEquals(1, a.regularlyList.size());
        assertEquals("from card", ((DrawText) a.subareaList.get(0)).getText());
        assertFalse(new File(ProgramReadbackUtils.xmlDir).exists());
    }

    @Test
    public void shareWritesProgramZipAndOffersItToOtherApps() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.createNewProgram();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_share).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        Intent chooser = waitFor(() -> shadowOf(share).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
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
