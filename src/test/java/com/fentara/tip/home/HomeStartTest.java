/*
 * Walks the newer launch path, in which the splash starts MainActivity after a delay. MainActivity
 * requests a permission and shows four tabs: pages that open style editors, a tools tab listing
 * tips, and menu items. The back key must be pressed twice inside a time window to finish. Each
 * started activity is read through next(), which pops it from the shadow queue, so each click is
 * followed by exactly one check.
 */
package com.fentara.tip.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.fentara.tip.R;
import com.fentara.tip.activity.SettingActivity;
import com.fentara.tip.setting.FeedBackActivity;
import com.fentara.tip.style.StyleTenColorActivity;
import com.fentara.tip.style.StyleTextWithBackgroundActivity;
import com.fentara.tip.style.StyleTextWithImageActivity;
import com.fentara.tip.tip.SquareTextImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    /**
     * Pops the next started intent; if a click started nothing, the null intent makes this throw.
     */
    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashThenHomeWithPagesTipsMenuAndBackTwice() {
        // The font-list download has its own test; here its task is not run.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });

        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // Nothing starts until the splash delay has passed.
        assertNull(shadowOf(flash).getNextStartedActivity());
        // 777 ms of idle time is enough for the delayed start to run.
        ShadowLooper.idleMainLooper(777, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(flash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(flash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals("文图", main.getToolbar().getTitle().toString());
        // On start, the home screen asks for a permission with request code 100.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        TabLayout tabs = main.findViewById(R.id.layout_main_tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals("小工具", tabs.getTabAt(3).getText().toString());

        ViewPager pager = main.findViewById(R.id.layout_main_viewpager);
        // Pages carry tags; 4, 2 and 1 lead to the ten-colour, text-with-background and
        // text-with-image editors.
        pager.findViewWithTag(4).performClick();
        assertEquals(StyleTenColorActivity.class.getName(), next(main));
        pager.findViewWithTag(2).performClick();
        assertEquals(StyleTextWithBackgroundActivity.class.getName(), next(main));
        pager.findViewWithTag(1).performClick();
        assertEquals(StyleTextWithImageActivity.class.getName(), next(main));

        tabs.getTabAt(3).select();
        // Idling 100 ms after the tab change lets the tips list be laid out, so that it has
        // children.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView tips = main.findViewById(R.id.lmi_recycler);
        // Three tip rows are shown, and the first opens the square text image screen.
        assertEquals(3, tips.getChildCount());
        tips.getChildAt(0).performClick();
        assertEquals(SquareTextImageActivity.class.getName(), next(main));

        shadowOf(main).clickMenuItem(R.id.menu_main_setting);
        assertEquals(SettingActivity.class.getName(), next(main));
        shadowOf(main).clickMenuItem(R.id.menu_main_feedback);
        assertEquals(FeedBackActivity.class.getName(), next(main));

        // Robolectric's System.currentTimeMillis() is the uptime; move it past the 2 s window
        // as a wall clock would be.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出文图！", ShadowToast.getTextOfLatestToast());
        // The second press comes at the same clock time, inside the window, so the activity
        // finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
