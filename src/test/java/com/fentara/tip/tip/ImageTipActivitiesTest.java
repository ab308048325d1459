/*
 * Runs the four image-tip activities through pick, save and share, checking the saved PNG's size
 * and pixels. The png helper builds source images in colour bands and writes them to external
 * storage. pick feeds such a Uri back as the gallery's answer to the add menu. save decodes the
 * single file that lands in dir. assertShares turns the save setting off, shares, and checks that
 * no second file appears. Because save and assertShares both count files in dir, a test saves only
 * once before sharing.
 */
package com.fentara.tip.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentara.tip.R;
import com.fentara.tip.TestStorage;
import com.fentara.tip.common.AppConfig;
import com.fentara.tip.common.Constants;
import com.fentara.tip.util.DiskCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The four image tips: pick (gallery result) → save (menu) → a PNG in DCIM/Tip; share (menu →
 * popup "other") → the ACTION_SEND chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageTipActivitiesTest {
    /**
     * The save directory returned by TestStorage.prepareSaving. listFiles returns null while it
     * does not exist, and the no-save checks rely on that.
     */
    private File dir;

    @Before
    public void setUp() {
        dir = TestStorage.prepareSaving();
    }

    /** A PNG file whose columns from x on are colours[i] up to the next x; returns its Uri. */
    private Uri png(String name, int width, int height, int... xAndColours) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The arguments come in (x, colour) pairs, and each pair paints from x to the right edge,
        // so later pairs overwrite earlier ones and leave bands. For example, with width 30 and
        // the pairs (0, red), (10, near-red), (20, blue), columns 0–9 end red, 10–19 near-red and
        // 20–29 blue.
        for (int i = 0; i < xAndColours.length; i += 2) {
            for (int x = xAndColours[i]; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, xAndColours[i + 1]);
                }
            }
        }
        // The file is written at the external storage root and returned as a file Uri, the kind of
        // answer a gallery could give.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Menu "add image", then the gallery answers with uri. */
    private void pick(Activity activity, Uri uri) {
        shadowOf(activity).clickMenuItem(R.id.menu_tip_add);
        // The add item starts the gallery for a result, asking for any image type with
        // ACTION_GET_CONTENT.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // The answer is delivered straight to the activity's result handler.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Menu "save"; returns the one PNG in DCIM/Tip, decoded. */
    private Bitmap save(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_tip_save);
        // Saving finishes on the main looper, so the looper is idled before the directory is
        // listed.
        ShadowLooper.idleMainLooper();
        File[] files = dir.listFiles();
        // Exactly one file is expected here, which is why each case saves only once.
        assertEquals(1, files.length);
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    /** Menu "share", popup "other": the chooser of an image ACTION_SEND. */
    private void assertShares(Activity activity) {
        // Storing "0" under Constants.SAVE in the TIP cache turns the save setting off before
        // sharing.
        DiskCache.getInstance(activity, Constants.TIP).put(Constants.SAVE, "0");
        shadowOf(activity).clickMenuItem(R.id.menu_tip_share);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_share_layout_other).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The "save" setting is off: the shared image went to the cache, not to DCIM/Tip.
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void squareTextSavesAScreenWideSquareAndShares() {
        SquareTextImageActivity activity = Robolectric.setupActivity(SquareTextImageActivity.class);
        // No text, no image.
        shadowOf(activity).clickMenuItem(R.id.menu_tip_save);
        ShadowLooper.idleMainLooper();
        // Saving with no text and no image writes nothing. The directory is not even created, so
        // listFiles is null.
        assertNull(dir.listFiles());

        ((EditText) activity.findViewById(R.id.square_text_input)).setText("方块字");
        Bitmap image = save(activity);
        // The square is as wide as the screen on both sides, and its corner pixel is white.
        assertEquals(AppConfig.screenWidth, image.getWidth());
        assertEquals(AppConfig.screenWidth, image.getHeight());
        assertEquals(Color.WHITE, image.getPixel(0, 0));
        assertShares(activity);
    }

    @Test
    public void saveWithoutTheStoragePermissionSavesNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        SquareTextImageActivity activity = Robolectric.setupActivity(SquareTextImageActivity.class);
        ((EditText) activity.findViewById(R.id.square_text_input)).setText("方块字");
        shadowOf(activity).clickMenuItem(R.id.menu_tip_save);
        ShadowLooper.idleMainLooper();
        // With the permission denied, even the square with text in it is not saved.
        assertNull(dir.listFiles());
    }

    @Test
    public void transparentClearsTheCornerColourWithinTolerance() throws Exception {
        TransparentImageActivity activity = Robolectric.setupActivity(TransparentImageActivity.class);
        // Red background, a near-red band (15 off per channel) and a blue band.
        pick(activity, png("t.png", 30, 10, 0, Color.RED, 10, Color.rgb(240, 15, 15), 20, Color.BLUE));
        Bitmap image = save(activity);
        assertEquals(30, image.getWidth());
        assertEquals(10, image.getHeight());
        // The corner colour is red, so both the red band and the band 15 off it become fully
        // transparent. Blue, far outside that tolerance, is kept as it is.
        assertEquals(0, Color.alpha(image.getPixel(5, 5)));
        assertEquals(0, Color.alpha(image.getPixel(15, 5)));
        assertEquals(Color.BLUE, image.getPixel(25, 5));
        assertShares(activity);
    }

    @Test
    public void mergeStacksImagesAsWideAsTheWidest() throws Exception {
        MergeImageActivity activity = Robolectric.setupActivity(MergeImageActivity.class);
        pick(activity, png("a.png", 40, 30, 0, Color.RED));
        pick(activity, png("b.png", 20, 50, 0, Color.BLUE));
        // Each picked image adds one view to the list.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.merge_image_list)).getChildCount());
        Bitmap image = save(activity);
        // The width 40 is the wider image's width, and the height 80 is 30 + 50, so the images are
        // stacked without scaling.
        assertEquals(40, image.getWidth());
        assertEquals(80, image.getHeight());
        assertEquals(Color.RED, image.getPixel(20, 10));
        // The narrower one centred on white.
        assertEquals(Color.WHITE, image.getPixel(5, 35));
        // At y 35, five rows into the second image: x 5 lies left of the image's start at (40 -
        // 20) / 2 = 10, and x 20 lies inside the image.
        assertEquals(Color.BLUE, image.getPixel(20, 35));
        assertShares(activity);
    }

    @Test
    public void spliceSavesTheCardAndSwapsDroppedImages() throws Exception {
        SpliceImageActivity activity = Robolectric.setupActivity(SpliceImageActivity.class);
        pick(activity, png("a.png", 40, 30, 0, Color.RED));
        pick(activity, png("b.png", 20, 50, 0, Color.BLUE));
        // Runs pending layout so the row holds both image views.
        ShadowLooper.idleMainLooper();
        LinearLayout row = activity.findViewById(R.id.splice_image_row);
        // Keeps the second image's bitmap to see where the move puts it.
        Bitmap second = ((BitmapDrawable) ((ImageView) row.getChildAt(1)).getDrawable()).getBitmap();

        // Moving item 0 onto 1 swaps the two, so the first view now shows what the second view
        // showed.
        activity.onMoveItem(0, 1);
        assertEquals(second, ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap());

        Bitmap image = save(activity);
        // The saved image is the card view drawn at its own size.
        assertEquals(activity.mModelLayoutSpliceCard.getWidth(), image.getWidth());
        assertEquals(activity.mModelLayoutSpliceCard.getHeight(), image.getHeight());
        // Each image takes the row's height: 4:3 and 2:5 side by side.
        assertEquals(row.getHeight() * 4 / 3 + row.getHeight() * 2 / 5, row.getWidth(), 2);
        assertShares(activity);
    }
}
