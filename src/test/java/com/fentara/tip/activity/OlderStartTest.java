/*
 * Walks the older launch path. The splash finishes at once, records that the first launch has
 * passed and starts MainActivity, which on first use shows a help prompt. The test then opens an
 * editor from a page, turns pages by tapping the title strip, and checks the about, advice and
 * setting menu items. Both launch flags live in the "tipsetting" preferences, so their values
 * after each step show what was recorded.
 */
package com.fentara.tip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.fentara.tip.R;
import com.fentara.tip.setting.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * activity.FlashActivity → activity.MainActivity, its pages, tab strip and menu.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderStartTest {

    @Test
    public void flashThenMainPagesAndMenu() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // This splash has no delay: once setup returns it is already finishing.
        assertTrue(flash.isFinishing());
        Intent next = shadowOf(flash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = flash.getSharedPreferences("tipsetting", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("isfirst", true));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // First use: the help prompt; "好的" opens the tutorial, and it is not asked again.
        OlderEditorsTest.confirm();
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.getBoolean("isfirstuse", true));

        ViewPager pager = main.findViewById(R.id.main_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // The view tagged 3 in the pager opens EditF3.
        pager.findViewWithTag(3).performClick();
        assertEquals(EditF3Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tapping the third title of the strip turns to the third page.
        View strip = main.findViewById(R.id.main_nts);
        // 5/8 of the width lies between 1/2 and 3/4, the third of four equal slots; on a 320-pixel
        // strip x is 200, inside 160 to 240.
        float x = strip.getWidth() * 5 / 8f;
        // A DOWN and then an UP at the same point make a tap, and a y of 1 keeps the touch inside
        // the strip.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals(2, pager.getCurrentItem());

        shadowOf(main).clickMenuItem(R.id.menu_about);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.hasExtra("url"));
        shadowOf(main).clickMenuItem(R.id.menu_advice);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
