/*
 * Checks the settings screen and what it feeds. The save and share switches write "tipsetting"
 * preferences, and save also changes what AppUtils.isSaveEnabled reads. It checks DiskCache round
 * trips and size-based eviction, a watermark set in settings showing on a ten-colour preview, and
 * each row starting its screen. Each test builds its own activity or cache.
 */
package com.fentara.tip.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentara.tip.R;
import com.fentara.tip.activity.AdListActivity;
import com.fentara.tip.activity.CustomStyleActivity;
import com.fentara.tip.activity.SettingActivity;
import com.fentara.tip.activity.SupportActivity;
import com.fentara.tip.activity.WebActivity;
import com.fentara.tip.common.Constants;
import com.fentara.tip.common.entity.WaterMark;
import com.fentara.tip.preview.PreViewForStyleTenColorActivity;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.DiskCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Started as home.MainActivity's menu starts it. */
    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    @Test
    public void saveSwitchWritesBothStores() {
        SettingActivity a = open();
        // Each key is read with a default opposite to the expected value, so a key that was never
        // written fails the assert. Clicking the row toggles the switch back.
        a.findViewById(R.id.as_switch_issave).performClick();
        assertFalse(app.getSharedPreferences("tipsetting", 0).getBoolean("issave", true));
        assertFalse(AppUtils.isSaveEnabled(app));
        a.findViewById(R.id.as_layout_issave).performClick();
        assertTrue(app.getSharedPreferences("tipsetting", 0).getBoolean("issave", false));
        assertTrue(AppUtils.isSaveEnabled(app));
        a.findViewById(R.id.as_switch_isshare).performClick();
        assertFalse(app.getSharedPreferences("tipsetting", 0).getBoolean("isshare", true));
        a.findViewById(R.id.as_layout_isshare).performClick();
        assertTrue(app.getSharedPreferences("tipsetting", 0).getBoolean("isshare", false));
    }

    @Test
    public void diskCacheGivesBackWhatWasStored() {
        DiskCache cache = DiskCache.getInstance(app, Constants.TIP);
        // Newlines and mixed text must come back unchanged, and a second put on the same key
        // replaces the first.
        cache.put("note", "第一行\n第二行\n");
        assertEquals("第一行\n第二行\n", cache.getAsString("note"));
        cache.put("note", "0086-138-0013-8000 张三");
        assertEquals("0086-138-0013-8000 张三", cache.getAsString("note"));
    }

    @Test
    public void diskCacheEvictsOnlyTheOldestOverItsSize() throws Exception {
        // Limit of 10 bytes, with no practical limit on count.
        DiskCache cache = DiskCache.getInstanceForDirectory(new File(app.getCacheDir(), "small"), 10, Integer.MAX_VALUE);
        // on a thread of its own, so that an eviction that never ends fails the test
        FutureTask<Void> writes = new FutureTask<>(() -> {
            assertNull(cache.getAsString("none"));
            Thread.sleep(2); // a later time for what follows the read of a missing key
            cache.put("a", "12345");
            // Putting a second time under the same key still counts 5 bytes, so adding b's 6 gives
            // 11, over 10, and the oldest entry, a, is evicted.
            cache.put("a", "12345");
            cache.put("b", "123456"); // 11 bytes: a goes
            assertNull(cache.getAsString("a"));
            cache.remove("b");
            cache.put("c", "1234");
            // After b is removed, 4 plus 6 is exactly 10, and a total equal to the limit evicts
            // nothing.
            cache.put("d", "123456"); // 10 bytes: both stay
            assertEquals("1234", cache.getAsString("c"));
            assertEquals("123456", cache.getAsString("d"));
            // An 11-byte value over the whole limit evicts the others but stays itself.
            cache.put("e", "12345678901"); // larger than the cache: kept alone
            assertEquals("12345678901", cache.getAsString("e"));
            assertNull(cache.getAsString("d"));
            return null;
        });
        new Thread(writes).start();
        // A hang fails the test through the 10-second timeout, and an assert that fails inside the
        // task comes out of get as an ExecutionException.
        writes.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void watermarkRowsReachThePreview() {
        SettingActivity a = open();
        // The watermark row turns the mark on, and the text row opens a dialog whose custom frame
        // holds the EditText.
        a.findViewById(R.id.as_layout_watermark).performClick();
        a.findViewById(R.id.as_layout_watermark_text).performClick();
        AlertDialog text = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) text.findViewById(R.id.custom)).getChildAt(0)).setText("我的水印");
        text.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        a.findViewById(R.id.as_layout_watermark_position).performClick();
        ListView positions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // List item 4 must store Constants.CENTER as the position.
        positions.performItemClick(null, 4, 4);
        ShadowLooper.idleMainLooper();

        // The first saved WaterMark row must be shown and centred.
        WaterMark mark = DataSupport.findAll(WaterMark.class).get(0);
        assertTrue(mark.isShow());
        assertEquals(Constants.CENTER, mark.getPosition());

        Intent p = new Intent(app, PreViewForStyleTenColorActivity.class).putExtra("title", "T").putExtra("body", "B");
        PreViewForStyleTenColorActivity preview = Robolectric.buildActivity(PreViewForStyleTenColorActivity.class, p).setup().get();
        TextView shown = preview.findViewById(R.id.txt_pre_water_mark);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // A newly started preview shows the text with one space on each side.
        assertEquals(" 我的水印 ", shown.getText().toString());
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity a = open();
        // Each click starts one intent, and getNextStartedActivity takes them in click order.
        a.findViewById(R.id.as_layout_pay).performClick();
        assertEquals(SupportActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.as_layout_dev).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.hasExtra("url"));
        a.findViewById(R.id.as_layout_custom).performClick();
        Intent custom = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomStyleActivity.class.getName(), custom.getComponent().getClassName());
        // The custom-style screen is built from the very intent the row started, to check its
        // toolbar title.
        CustomStyleActivity customStyle = Robolectric.buildActivity(CustomStyleActivity.class, custom).setup().get();
        assertEquals(customStyle.getString(R.string.setting_custom), ((Toolbar) customStyle.findViewById(R.id.as_toolbar)).getTitle().toString());
        a.findViewById(R.id.as_layout_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.as_layout_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        // The share row starts an outer intent that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        a.findViewById(R.id.as_layout_goto_store).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

        // not on Wi-Fi: the data warning's positive button opens the list, which shows "no ads"
        a.findViewById(R.id.as_layout_adlist).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent ads = shadowOf(a).getNextStartedActivity();
        assertEquals(AdListActivity.class.getName(), ads.getComponent().getClassName());
        // The list screen is started from the intent the dialog's button produced. After idling it
        // must have no items and must show its empty view.
        AdListActivity list = Robolectric.buildActivity(AdListActivity.class, ads).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ListView) list.findViewById(R.id.al_list)).getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.al_empty).getVisibility());
    }
}
