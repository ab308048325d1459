/*
 * Checks the rules the newer preview screens depend on. One test styles text in EditTextActivity
 * through its bottom tabs and shows the returned PreviewBody on two previews. Another writes
 * WaterMark row 0 with each position and checks where the mark lands. A third flips the DiskCache
 * save setting and checks where shared files go, and the last checks that sharing to an app needs
 * its package installed. start, tapShareItem and shareThroughChooser come from PreviewScreensTest.
 */
package com.fentara.tip.preview;

import static com.fentara.tip.preview.PreviewScreensTest.shareThroughChooser;
import static com.fentara.tip.preview.PreviewScreensTest.start;
import static com.fentara.tip.preview.PreviewScreensTest.tapShareItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentara.tip.R;
import com.fentara.tip.TestStorage;
import com.fentara.tip.common.AppConfig;
import com.fentara.tip.common.Constants;
import com.fentara.tip.common.entity.PreviewBody;
import com.fentara.tip.common.entity.TextContent;
import com.fentara.tip.common.entity.WaterMark;
import com.fentara.tip.text.EditTextActivity;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.DiskCache;
import com.fentara.tip.util.TipUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * What the previews rest on: the TextContent fields the editor writes, the WaterMark row, the
 * save switch.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewRulesTest {

    @Before
    public void setUp() {
        TestStorage.prepareSaving();
    }

    private static void tab(EditTextActivity editor, int id) {
        // Each tab swaps the panel below the input; idling lets the panel appear before its views
        // are looked up.
        editor.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Colour 3, size 9, centred italic, the first font: what the previews must show. */
    private static void assertStyled(TextView text) {
        assertEquals(AppConfig.getTipColors().get(3).getColor(), text.getCurrentTextColor());
        // Sizes are in sp, so the pixel size is divided by scaledDensity before it is compared
        // with entry 9 of the size table.
        assertEquals(AppConfig.getFontSizes()[9], text.getTextSize() / text.getResources().getDisplayMetrics().scaledDensity, 0.01);
        // Italic shows as a skew of -0.3 on the paint, not as an italic typeface.
        assertEquals(-0.3f, text.getPaint().getTextSkewX(), 0);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, text.getGravity());
        // Only checks that some font was set; the first list entry comes from the file touched at
        // the start of the test.
        assertNotSame(Typeface.DEFAULT, text.getTypeface());
    }

    @Test
    public void editorResultStylesTheLetterheadAndTextAndImagePreviews() throws Exception {
        // An empty font file in Tip/font gives the font list its entry at position 0.
        TestStorage.touch("Tip/font/Kai.ttf");
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class).putExtra("new", true)).setup().get();
        // Lets the editor finish its posted start-up work before the text is typed.
        ShadowLooper.idleMainLooper();
        ((EditText) editor.findViewById(R.id.layout_edit_text_input)).setText("样式");
        tab(editor, R.id.layout_edit_bottom_style);
        editor.findViewById(R.id.at_img_center).performClick();
        editor.findViewById(R.id.at_img_italic).performClick();
        tab(editor, R.id.layout_edit_bottom_size);
        ((ListView) editor.findViewById(R.id.at_list_size)).performItemClick(null, 9, 9);
        tab(editor, R.id.layout_edit_bottom_color);
        ((RecyclerView) editor.findViewById(R.id.at_recycler_color)).findViewHolderForAdapterPosition(3)
                .itemView.findViewById(R.id.item_grid_rtn_color).performClick();
        tab(editor, R.id.layout_edit_bottom_family);
        ((ListView) editor.findViewById(R.id.at_recycler_font)).performItemClick(null, 0, 0);
        shadowOf(editor).clickMenuItem(R.id.menu_done);
        PreviewBody body = shadowOf(editor).getResultIntent().getParcelableExtra("result");

        // The letterhead preview takes a title and one body.
        PreViewForStyleTextOfLetterheadActivity letterhead = start(PreViewForStyleTextOfLetterheadActivity.class,
                new Intent().putExtra("title", "信").putExtra("body", body));
        assertStyled(letterhead.findViewById(R.id.txt_pre_body));

        ArrayList<PreviewBody> bodies = new ArrayList<>();
        bodies.add(body);
        PreViewForStyleTextWithImageActivity textAndImage = start(PreViewForStyleTextWithImageActivity.class,
                new Intent().putExtra("style", 1).putParcelableArrayListExtra("body", bodies));
        LinearLayout rows = textAndImage.findViewById(R.id.layout_pre_linear);
        assertStyled(rows.getChildAt(0).findViewById(R.id.item_pre_text_txt));
    }

    /** WaterMark row 0 as the settings screen saves it: show, text, position 16..20. */
    @Test
    public void waterMarkRowPlacesTheMarkOrHidesIt() {
        // Expected rules for each position, indexed by position - LEFT_UP; the loop below assumes
        // five constants running in steps of one from LEFT_UP to CENTER.
        int[][] rules = {
                {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT},
                {RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT},
                {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT},
                {RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT},
                {RelativeLayout.CENTER_IN_PARENT}};
        // The same extras serve every start; only the WaterMark row changes between starts.
        Intent extras = new Intent().putExtra("title", "信").putExtra("body", new PreviewBody(true, new TextContent("正文")));
        // Row 0 must already exist in the database.
        WaterMark mark = DataSupport.findAll(WaterMark.class).get(0);
        mark.setShow(true);
        mark.setTxt("水印");
        for (int position = Constants.LEFT_UP; position <= Constants.CENTER; position++) {
            mark.setPosition(position);
            // Saved before each start, so every new preview reads the new position.
            mark.save();
            TextView shown = start(PreViewForStyleTextOfLetterheadActivity.class, extras).findViewById(R.id.txt_pre_water_mark);
            assertEquals(View.VISIBLE, shown.getVisibility());
            // The mark text is shown with one space on each side.
            assertEquals(" 水印 ", shown.getText().toString());
            int[] set = ((RelativeLayout.LayoutParams) shown.getLayoutParams()).getRules();
            int count = 0;
            // Counting every non-zero rule also catches a rule left over from another position.
            for (int verb = 0; verb < set.length; verb++) {
                if (set[verb] != 0) {
                    count++;
                }
            }
            assertEquals("position " + position, rules[position - Constants.LEFT_UP].length, count);
            for (int verb : rules[position - Constants.LEFT_UP]) {
                assertEquals("position " + position, RelativeLayout.TRUE, set[verb]);
            }
        }
        mark.setShow(false);
        mark.save();
        // With show off the view is GONE and takes no space.
        assertEquals(View.GONE, start(PreViewForStyleTextOfLetterheadActivity.class, extras)
                .findViewById(R.id.txt_pre_water_mark).getVisibility());
    }

    /** Sharing writes to DCIM/Tip only when the setting's "save" is "1", otherwise to Tip/cache. */
    @Test
    public void shareSavesToTheGalleryOnlyWithTheSaveSwitchOn() {
        File external = Environment.getExternalStorageDirectory();
        Intent extras = new Intent().putExtra("title", "作者").putExtra("body", "正文");
        // The save switch is stored in DiskCache under Constants.SAVE as the string "0" or "1".
        DiskCache.getInstance(RuntimeEnvironment.getApplication(), Constants.TIP).put(Constants.SAVE, "0");
        assertFalse(AppUtils.isSaveEnabled(RuntimeEnvironment.getApplication()));
        PreViewForCalendarSignActivity calendar = start(PreViewForCalendarSignActivity.class, extras);
        // (without "time" the sign shows today)
        assertEquals(TipUtils.getTodayText(), ((TextView) calendar.findViewById(R.id.model_txt_calendar_sign_date)).getText().toString());
        // shareThroughChooser returns the file it shared, so its parent shows where the file was
        // written.
        File shared = shareThroughChooser(calendar);
        assertEquals(new File(external, "Tip/cache"), shared.getParentFile());
        // With saving off, the gallery directory is not even created.
        assertFalse(new File(external, "DCIM/Tip").exists());

        DiskCache.getInstance(RuntimeEnvironment.getApplication(), Constants.TIP).put(Constants.SAVE, "1");
        assertTrue(AppUtils.isSaveEnabled(RuntimeEnvironment.getApplication()));
        shared = shareThroughChooser(start(PreViewForCalendarSignActivity.class, extras));
        assertEquals(new File(external, "DCIM/Tip"), shared.getParentFile());
    }

    @Test
    public void sharingToAnAppGoesToItsShareScreenOnlyWhenItIsInstalled() {
        PreViewForStyleTenColorActivity preview = start(PreViewForStyleTenColorActivity.class,
                new Intent().putExtra("title", "标题").putExtra("body", "正文"));

        // Item 1 is QQ, which is not installed in the shadow package manager, so nothing starts
        // and a toast explains why.
        tapShareItem(preview, 1);
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertEquals("未安装QQ，无法分享！", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = Constants.PackageNameWeChat;
        // Registers the WeChat package so the installed check passes.
        shadowOf(preview.getPackageManager()).installPackage(weChat);
        tapShareItem(preview, 4);
        Intent send = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent is explicit, aimed at the WeChat package and its ClassNameWeChatCircle
        // class.
        assertEquals(new ComponentName(Constants.PackageNameWeChat, Constants.ClassNameWeChatCircle), send.getComponent());
    }
}
