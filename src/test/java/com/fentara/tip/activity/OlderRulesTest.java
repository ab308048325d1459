/*
 * Checks the numeric style and align codes TextActivity hands back, and how PreViewActivity reacts
 * to an empty paragraph, a missing image and a missing Style extra. The private preview helper
 * builds the intent each case needs and runs the activity through setup.
 */
package com.fentara.tip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.fentara.tip.R;
import com.fentara.tip.model.ImageItem;
import com.fentara.tip.model.TextHolder;
import com.fentara.tip.util.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules the older editors rest on: TextActivity's style and align codes, and the preview's
 * empty-input branches.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void textActivityReturnsStyleAndAlignCodes() {
        TextHolder holder = new TextHolder(app);
        // The holder starts with codes 34 and 18; TextActivity restores its toggles from them, so
        // the taps below act on that restored state.
        holder.setStyle(34);
        holder.setAlign(18);
        TextActivity t = Robolectric.buildActivity(TextActivity.class,
                new Intent(app, TextActivity.class).putExtra("text", holder)).setup().get();
        t.findViewById(R.id.at_txt_italic).performClick(); // bold (restored) + italic
        t.findViewById(R.id.at_txt_blod).performClick();   // italic only
        // The taps run in this order because each toggle acts on the state the previous one left;
        // the final state, italic and right, is expected back as 35 and 19.
        t.findViewById(R.id.at_img_right).performClick();
        shadowOf(t).clickMenuItem(R.id.menu_done);

        TextHolder result = shadowOf(t).getResultIntent().getParcelableExtra("result");
        assertEquals(35, result.getStyle());
        assertEquals(19, result.getAlign());
    }

    private PreViewActivity preview(int style, ArrayList<? extends android.os.Parcelable> o) {
        Intent intent = new Intent(app, PreViewActivity.class);
        // A style of 0 or less leaves the intent with no extras at all, which is the branch
        // checked last.
        if (style > 0) {
            intent.putExtra("Style", style).putParcelableArrayListExtra("o", o);
        }
        return Robolectric.buildActivity(PreViewActivity.class, intent).setup().get();
    }

    @Test
    public void previewEmptyInputs() {
        // One empty paragraph: the sample verse is drawn, and the paragraph stays empty.
        ArrayList<TextHolder> empty = new ArrayList<>(Arrays.asList(new TextHolder(app)));
        // Height of an empty paragraph rendered directly with a no-op callback, used as the
        // baseline the preview's render must exceed.
        int emptyHeight = ImageLoader.getInstance(app).loadTextSingle(empty, code -> { }).getHeight();
        PreViewActivity single = preview(1, empty);
        ImageView image = single.findViewById(R.id.apv_img_pre);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() > emptyHeight);
        assertEquals("", empty.get(0).getText());

        // No image picked and no text: asks for an image and opens the tutorial.
        PreViewActivity pair = preview(3, new ArrayList<>(Arrays.asList(new ImageItem(""), new ImageItem(new TextHolder(app)))));
        assertEquals("请先选择一张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(HelpActivity.class.getName(), shadowOf(pair).getNextStartedActivity().getComponent().getClassName());

        // No style at all.
        preview(0, null);
        assertEquals("oh my gad！你的打开方式竟然不对！！", ShadowToast.getTextOfLatestToast());
    }
}
