/*
 * Runs the app under Robolectric. It serves an empty font list from a local MockWebServer, starts
 * the splash screen, and advances the main looper until the splash screen asks for the home
 * screen. It then builds that screen from the captured intent. It prints the screen, toolbar title
 * and tab texts, writes a PNG of the window, then selects the fourth tab and prints its rows. The
 * font URL is set before any activity starts, so the first-start download goes to the local
 * server.
 */
package com.fentara.tip;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentara.tip.common.AppConfig;
import com.fentara.tip.home.FlashActivity;
import com.fentara.tip.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts the app under Robolectric (the host) from home.FlashActivity, lets it reach the home
 * screen, prints what it shows and writes a PNG of it. Run by `mvn -q -Pstart test`, not by the
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The first start downloads the font list: here from a local server with an empty list.
        MockWebServer fontServer = new MockWebServer();
        // A totalCount of "0" with an empty data array stands for a font list with no entries.
        fontServer.enqueue(new MockResponse().setBody("{\"totalCount\":\"0\",\"data\":[]}"));
        fontServer.start();
        AppConfig.fontListUrl = fontServer.url("/font/all").toString();

        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // Moving the paused main looper's clock forward runs the splash screen's delayed work, and
        // the intent it started is then read from its shadow.
        ShadowLooper.idleMainLooper(777, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(flash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // This waits up to five seconds for the font request; on timeout it returns null and the
        // run carries on.
        fontServer.takeRequest(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        System.out.println("Screen: " + main.getClass().getName());
        System.out.println("Toolbar title: " + main.getToolbar().getTitle());
        TabLayout tabs = main.findViewById(R.id.layout_main_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText());
        }

        // The startPng system property sets the output path. Otherwise the file goes in the
        // working directory.
        File png = new File(System.getProperty("startPng", "start-home.png"));
        try {
            View root = main.getWindow().getDecorView();
            // NATIVE graphics mode lets this draw real pixels. Catching Throwable keeps the rest
            // of the run going where the native graphics library is missing.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } catch (Throwable e) {
            System.out.println("PNG not written (no native graphics here): " + e);
        }

        // This assumes the home screen has at least four tabs. The looper is advanced again so
        // that the selected page can lay out its list.
        tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        RecyclerView tips = main.findViewById(R.id.lmi_recycler);
        for (int i = 0; i < tips.getChildCount(); i++) {
            // Only rows the RecyclerView has laid out as children are printed, and each row is
            // expected to be a TextView.
            System.out.println("Tip " + i + ": " + ((TextView) tips.getChildAt(i)).getText());
        }
        fontServer.shutdown();
    }
}
