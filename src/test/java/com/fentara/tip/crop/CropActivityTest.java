/*
 * Feeds CropActivity a generated PNG through createIntent with the square crop type. It checks the
 * crop screen's starting ratio, the scale seek bar, the ratio list and the file written by the
 * done menu item. startWithImage writes the picture to external storage, starts the activity and
 * drains the main looper, so the image load has finished before a test reads any view. Output
 * files are looked for in Tip/cache under external storage.
 */
package com.fentara.tip.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.fentara.tip.R;
import com.fentara.tip.common.AppConfig;
import com.fentara.tip.crop.view.AspectRatioPreviewView;
import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.CropIwaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * crop.CropActivity started through createIntent(ctx, uri, type).
 */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /** The crop screen on a PNG of width x height, square crop. */
    private static CropActivity startWithImage(int width, int height) throws Exception {
        // Every call writes the same file name, so each test reads only the picture it just wrote.
        File picture = new File(Environment.getExternalStorageDirectory(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropActivity activity = Robolectric.buildActivity(CropActivity.class,
                CropActivity.createIntent(RuntimeEnvironment.getApplication(), Uri.fromFile(picture), "CROP_SQUARE")).setup().get();
        // Runs the work the activity posted while loading the image.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void showsImageRatiosAndScaleThenDoneWritesTheCroppedPng() throws Exception {
        CropActivity activity = startWithImage(200, 100);
        CropIwaView crop = activity.findViewById(R.id.crop_view);
        assertEquals(new AspectRatio(1, 1), crop.getOverlayConfig().getAspectRatio());
        // the scale preference shows the image's scale (1.0) in percent
        SeekBar scale = (SeekBar) ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.scale_seek_bar)).getChildAt(1)).getChildAt(0);
        // The progress is one below the percentage: a scale of 1.0 is 100%, shown as 99.
        assertEquals(100 - 1, scale.getProgress());

        RecyclerView ratios = activity.findViewById(R.id.fixed_ratio_list);
        // There are seven fixed ratios; position 0 is 16:9, and the other test finds 9:16 at
        // position 6.
        assertEquals(7, ratios.getAdapter().getItemCount());
        ((AspectRatioPreviewView) ratios.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.aspect_ratio_preview)).performClick();
        assertEquals(new AspectRatio(16, 9), crop.getOverlayConfig().getAspectRatio());

        // Lets the new ratio settle before the crop is taken.
        ShadowLooper.idleMainLooper();
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.done);
        assertTrue(activity.isFinishing());
        File[] written = new File(Environment.getExternalStorageDirectory(), "Tip/cache").listFiles();
        assertEquals(1, written.length);
        assertTrue(written[0].getName().endsWith(".png"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(written[0])) {
            in.read(head);
        }
        // Bytes 1 to 3 of the PNG signature spell the format name in ASCII, so this detects PNG
        // output without decoding it.
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        // the 16:9 area over the whole height of the 2:1 image
        Bitmap cropped = BitmapFactory.decodeFile(written[0].getPath());
        assertEquals(100, cropped.getHeight());
        // At the full height of 100, a 16:9 area is 100 * 16 / 9 = 177.8 wide, which fits in the
        // 200-pixel image; the delta of 1 lets it round either way.
        assertEquals(178, cropped.getWidth(), 1);
    }

    /** A window 200dp wide shows under three rows, so rows scrolled away are reused for others. */
    @Test
    @Config(qualifiers = "w200dp")
    public void aRowReusedWhileScrollingShowsAndTakesItsOwnRatio() throws Exception {
        CropActivity activity = startWithImage(200, 100);
        RecyclerView ratios = activity.findViewById(R.id.fixed_ratio_list);
        ratios.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.aspect_ratio_preview).performClick();
        // Scrolling far right brings the last row in, possibly in a holder that showed position 0
        // before.
        ratios.scrollBy(1000, 0);
        AspectRatioPreviewView last = ratios.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.aspect_ratio_preview);
        // A reused holder must not carry over the selection made at position 0.
        assertFalse(last.isSelected());
        last.performClick();
        assertEquals(new AspectRatio(9, 16), ((CropIwaView) activity.findViewById(R.id.crop_view)).getOverlayConfig().getAspectRatio());
    }

    @Test
    public void aShorterSideOneAndAHalfScreensWideIsCroppedToTheScreenWidth() throws Exception {
        // AppConfig.screenWidth sets both the picture size and the expected output width.
        int screen = AppConfig.screenWidth;
        // A picture 2 screens by 1.5 screens gives a square crop 1.5 screens wide; with a 320
        // screen that is 480 pixels, written scaled down to 320.
        org.robolectric.Shadows.shadowOf(startWithImage(2 * screen, 3 * screen / 2)).clickMenuItem(R.id.done);
        File[] written = new File(Environment.getExternalStorageDirectory(), "Tip/cache").listFiles();
        assertEquals(screen, BitmapFactory.decodeFile(written[0].getPath()).getWidth());
    }
}
