/*
 * Checks ColorImageActivity's three menu actions. The colour item opens a chooser, and the picked
 * colour becomes the root's background. Save writes the window as one image into DCIM/Tip on
 * external storage. Share goes through a popup to an ACTION_SEND chooser whose stream Uri comes
 * from the app's file provider. The other two cases cover saving with the storage permission
 * denied and with storage unmounted.
 */
package com.fentara.tip.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.fentara.tip.R;
import com.fentara.tip.TestStorage;
import com.fentara.tip.preview.PreviewScreensTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * tip.ColorImageActivity (no caller, started by explicit intent): picks a colour, saves, shares.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorImageActivityTest {

    @Before
    public void setUp() {
        // Storage is set up through TestStorage before each activity starts.
        TestStorage.prepareSaving();
    }

    private static ColorImageActivity start() {
        return Robolectric.buildActivity(ColorImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColorImageActivity.class)).setup().get();
    }

    @Test
    public void picksAColourSavesAndShares() {
        ColorImageActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.menu_color_color);
        // The shared helper answers the colour chooser that the menu item opened, choosing
        // 0xFF339966.
        PreviewScreensTest.chooseColour(0xFF339966);
        View root = activity.findViewById(R.id.model_image_color_root);
        assertEquals(0xFF339966, ((ColorDrawable) root.getBackground()).getColor());

        shadowOf(activity).clickMenuItem(R.id.menu_color_save);
        ShadowLooper.idleMainLooper();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Tip").listFiles();
        // One save writes exactly one file into DCIM/Tip.
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        View window = activity.getWindow().getDecorView();
        // The image has the decor view's size, so the whole window is captured.
        assertEquals(window.getWidth(), image.getWidth());
        assertEquals(window.getHeight(), image.getHeight());

        shadowOf(activity).clickMenuItem(R.id.menu_color_share);
        // Share opens a popup window, and its "other" entry leads on to the system chooser.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_share_layout_other).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri under the app's file provider authority.
        assertEquals("com.fentara.tip.fileprovider", stream.getAuthority());
    }

    @Test
    public void saveWithoutTheStoragePermissionSavesNothing() {
        // The permission is denied before the activity starts, so the activity never has it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ColorImageActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.menu_color_save);
        ShadowLooper.idleMainLooper();
        // Not even the DCIM/Tip directory is created, and no toast is shown.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Tip").exists());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSaveIsToldAsFailed() {
        // With external storage unmounted the save fails, and the failure is reported in a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ColorImageActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.menu_color_save);
        ShadowLooper.idleMainLooper();
        assertEquals("图片保存失败，请重试！", ShadowToast.getTextOfLatestToast());
    }
}
