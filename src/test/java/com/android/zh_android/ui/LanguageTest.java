/*
 * Checks the language switch in one pass. The shared resources are forced to simplified Chinese,
 * and English is picked in the LanguageActivity reached from MenuActivity. The string lookup must
 * change at once, and MainActivity is relaunched as a new task. After the resources are put back
 * to Chinese, creating SplashActivity alone must bring English back from the saved choice. The
 * locale read at the start is restored at the end because resources and the default locale are
 * shared with later tests in the same process.
 */
package com.android.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.android.zh_android.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Menu -> language: LanguageActivity switches at once, remembers it, SplashActivity applies it again. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Mutates the live Configuration and pushes it back with updateConfiguration, so later
     * getString calls on the same Resources use the new locale.
     */
    private static void setLocale(Resources res, Locale locale) {
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Test
    public void englishIsAppliedAtOnceAndAgainAtTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        Locale before = app.getResources().getConfiguration().getLocales().get(0);
        setLocale(app.getResources(), Locale.SIMPLIFIED_CHINESE);
        // Confirms the forced Chinese is really in effect, so the English checks that follow prove
        // a change.
        assertEquals("快速注册", app.getString(R.string.menu_fast_register));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_language).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        language.findViewById(R.id.txt_english).performClick();
        assertEquals("Fast registration", app.getString(R.string.menu_fast_register));
        Intent main = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so the relaunched
        // MainActivity starts a clean task in the new language.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(language.isFinishing());

        // next start: the resources are back in Chinese until SplashActivity applies the saved choice
        setLocale(app.getResources(), Locale.SIMPLIFIED_CHINESE);
        // Only create is run, so applying the saved language must happen in SplashActivity's
        // onCreate.
        Robolectric.buildActivity(SplashActivity.class).create();
        assertEquals("Fast registration", app.getString(R.string.menu_fast_register));
        setLocale(app.getResources(), before);
        Locale.setDefault(before);
    }
}
