package com.android.zh_android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.zh_android.ui.MainActivity;
import com.android.zh_android.ui.SplashActivity;
import com.android.zh_android.ui.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.LedCardStub;
import stub.WebStub;

/**
 * Starts the app: mvn -B test -Dtest=StartApp (not a *Test, so plain `mvn test` leaves it out).
 * Starts the card and web stand-ins on 127.0.0.1, points the app at them, launches SplashActivity,
 * follows it to MainActivity, prints the screen and writes target/start-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        LedCardStub card = TestSupport.startCard();
        WebStub web = TestSupport.startWeb();
        System.out.println("StartApp: card stand-in on 127.0.0.1:" + card.getPort() + ", web stand-in on 127.0.0.1:" + web.getPort());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("StartApp: SplashActivity opened " + next.getComponent().getClassName()
                    + (splash.isFinishing() ? " and finished" : ""));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            TestSupport.idle();
            File png = Screens.capture(main, 720, 1280, new File("target/start-app.png"));
            Screens.dump(main.getWindow().getDecorView(), "");
            System.out.println("StartApp: MainActivity shows program " + main.itemDescription.getText()
                    + " with " + main.subareaList.size() + " area(s); screenshot " + png.getAbsolutePath());
        } finally {
            TestSupport.stopWeb(web);
            card.stop();
        }
    }
}
