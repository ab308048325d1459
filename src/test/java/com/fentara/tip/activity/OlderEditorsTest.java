/*
 * Drives the four older editor screens end to end under Robolectric. Each test adds or fills rows,
 * hands a row's text to TextActivity through edit(), and feeds that result back with
 * receiveResult. It then opens the preview and checks what the preview received and drew. The
 * static helpers edit, confirm, row, preview and shareThroughChooser are also called from the
 * other older-screen tests. Saving and sharing are checked through the album directory from setUp,
 * the latest toast and the started chooser intent. preview and shareThroughChooser pop the next
 * started intent, so a caller must not have consumed it first.
 */
package com.fentara.tip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentara.tip.R;
import com.fentara.tip.TestStorage;
import com.fentara.tip.model.ImageItem;
import com.fentara.tip.model.TextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The older editors (EditF1..F4) → TextActivity → PreViewActivity, saving and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderEditorsTest {

    /**
     * Directory the save tests count files in; setUp assigns it again for every test.
     */
    private File album;

    @Before
    public void setUp() {
        // Each test reads its save results from the directory returned here, so the counts below
        // depend on what this call leaves in it.
        album = TestStorage.prepareSaving();
    }

    /** Runs TextActivity as started by the editor, types the text, taps done; returns the result. */
    static Intent edit(Intent started, String text) {
        // setup() runs the full create, start and resume cycle, so the EditText exists before the
        // text is typed into it.
        TextActivity t = Robolectric.buildActivity(TextActivity.class, started).setup().get();
        ((EditText) t.findViewById(R.id.at_txt)).setText(text);
        // Done is driven as a menu item; the activity sets its result from the text typed above.
        shadowOf(t).clickMenuItem(R.id.menu_done);
        // The result code is 200, not RESULT_OK, and callers forward this same code through
        // receiveResult, so the editors are exercised with 200.
        assertEquals(200, shadowOf(t).getResultCode());
        return shadowOf(t).getResultIntent();
    }

    /** Taps the positive button of the dialog just shown. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run, such as the save and its toast, before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    static TextView row(RecyclerView list, int position, int id) {
        // Without a measure and layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition returns null. A height of 2000 pixels leaves room for
        // every row these tests create.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        // The found view is returned as a TextView, so this helper only fits text ids; EditF3 lays
        // out its list by hand to reach an ImageView.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Opens the preview the editor started and returns its image. */
    static Bitmap preview(Activity editor, int style) {
        // This pops the intent, so callers that must inspect it first use peekNextStartedActivity.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(style, intent.getIntExtra("Style", -1));
        PreViewActivity p = Robolectric.buildActivity(PreViewActivity.class, intent).setup().get();
        ImageView image = p.findViewById(R.id.apv_img_pre);
        // The preview shows its render as a BitmapDrawable; this cast fails if it shows any other
        // drawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** FAB item 0 ("other"): the chooser of an image ACTION_SEND carrying a FileProvider Uri. */
    static void shareThroughChooser(Activity activity) {
        // The share control's first child holds the menu items; item 0 is the one that builds the
        // chooser.
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.apv_fabplus_share)).getChildAt(0);
        items.getChildAt(0).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared image must be exposed through this FileProvider authority.
        assertEquals("com.fentara.tip.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void editF1_addEditPreviewSave() {
        EditF1Activity a = Robolectric.buildActivity(EditF1Activity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.ef1_list);
        shadowOf(a).clickMenuItem(R.id.menu_add_text);
        // The list starts with one row, so one add makes two.
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 1, R.id.itf_txt).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The request code matches the tapped row's adapter position; EditF2 uses 2 for row 2, and
        // EditF3 uses 1 for row 1 and 0 for its image at row 0.
        assertEquals(1, started.requestCode);
        // The intent TextActivity is built with is the one the editor sent, so the typed text
        // returns through the editor's own result handler.
        shadowOf(a).receiveResult(started.intent, 200, edit(started.intent, "第二段"));
        assertEquals("第二段", row(list, 1, R.id.itf_txt).getText().toString());

        shadowOf(a).clickMenuItem(R.id.menu_preview);
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Each editor sends its own Style value: 1 here, 2 for EditF2, 3 for EditF3.
        assertEquals(1, intent.getIntExtra("Style", -1));
        ArrayList<TextHolder> sent = intent.getParcelableArrayListExtra("o");
        assertEquals("第二段", sent.get(1).getText());
        PreViewActivity p = Robolectric.buildActivity(PreViewActivity.class, intent).setup().get();
        ImageView image = p.findViewById(R.id.apv_img_pre);
        assertNotNull(image.getDrawable());

        // Long-pressing the preview asks before saving; confirm() accepts.
        image.performLongClick();
        confirm();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.listFiles().length);
        shareThroughChooser(p);

        // Deleting the edited row leaves an empty row where its view showed the text.
        shadowOf(a).clickMenuItem(R.id.menu_add_text);
        // The add on the line above keeps a row at position 1 once the edited row is deleted, so
        // the check reads that newly added empty row.
        row(list, 1, R.id.itf_txt).performLongClick();
        confirm();
        assertEquals("", row(list, 1, R.id.itf_txt).getText().toString());
    }

    @Test
    public void editF2_titleAndParagraph() {
        EditF2Activity a = Robolectric.buildActivity(EditF2Activity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.ef2_list);
        ((EditText) row(list, 0, R.id.itf_edittxt)).setText("标题");
        shadowOf(a).clickMenuItem(R.id.menu_add_text);
        // The title row, one paragraph row and the added row make three.
        assertEquals(3, list.getAdapter().getItemCount());

        row(list, 2, R.id.itf_txt).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        shadowOf(a).receiveResult(started.intent, 200, edit(started.intent, "正文"));

        shadowOf(a).clickMenuItem(R.id.menu_preview);
        // peek leaves the intent queued for preview() below, which pops it.
        ArrayList<TextHolder> sent = shadowOf(a).peekNextStartedActivity().getParcelableArrayListExtra("o");
        assertEquals("标题", sent.get(0).getText());
        assertEquals("正文", sent.get(2).getText());
        assertNotNull(preview(a, 2));

        shadowOf(a).clickMenuItem(R.id.menu_add_text);
        row(list, 2, R.id.itf_txt).performLongClick();
        confirm();
        assertEquals("", row(list, 2, R.id.itf_txt).getText().toString());
    }

    @Test
    public void editF3_pickImageEditTextPreview() throws Exception {
        EditF3Activity a = Robolectric.buildActivity(EditF3Activity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.ef3_list);

        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        // The image view can't go through row(), which returns a TextView, so the list is laid out
        // by hand here.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iti_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(0, pick.requestCode);
        File png = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(50, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker answers with RESULT_OK, unlike the 200 TextActivity returns, and its data is
        // a file Uri to the PNG written above.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        row(list, 1, R.id.itf_txt).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        shadowOf(a).receiveResult(started.intent, 200, edit(started.intent, "图说"));

        shadowOf(a).clickMenuItem(R.id.menu_add_text);
        assertEquals(3, list.getAdapter().getItemCount());

        shadowOf(a).clickMenuItem(R.id.menu_preview);
        ArrayList<ImageItem> sent = shadowOf(a).peekNextStartedActivity().getParcelableArrayListExtra("o");
        // The editor keeps the picked file's path, which must equal the File's own path.
        assertEquals(png.getPath(), sent.get(0).getImagePath());
        assertEquals("图说", sent.get(1).getTextHolder().getText());
        // The picked 50x80 image is drawn at the content width (screen less 2 x 16dp), so taller.
        Bitmap bitmap = preview(a, 3);
        // Worked example for a 320-pixel-wide bitmap: (320 - 32) * 80 / 50 = 460 in integer
        // arithmetic, so the render must be at least 461 pixels tall. The bound uses the bitmap's
        // own width as the screen width.
        assertTrue(bitmap.getHeight() > (bitmap.getWidth() - 32) * 80 / 50);

        // There are three rows now; deleting the caption row moves the empty row added earlier
        // into position 1.
        row(list, 1, R.id.itf_txt).performLongClick();
        confirm();
        assertEquals("", row(list, 1, R.id.itf_txt).getText().toString());
    }

    @Test
    public void editF4_tapEditRenderSave() {
        ActivityController<EditF4Activity> c = Robolectric.buildActivity(EditF4Activity.class).setup();
        EditF4Activity a = c.get();
        ImageView image = a.findViewById(R.id.aef4_img);
        image.performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // EditF4 has no list: a tap on the image itself opens TextActivity, with request code 449.
        assertEquals(449, started.requestCode);
        assertEquals(TextActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(started.intent, 200, edit(started.intent, "信纸上的字"));
        // A pause and resume pass runs before the image is read, so the check sees what the
        // activity shows after resuming.
        c.pause().resume();

        // Rendered from the text: 33 characters of 18sp per line plus 2 x 16dp padding (mdpi).
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // 33 * 18 + 32 = 626 pixels at mdpi, where 1sp and 1dp are one pixel each.
        assertEquals(33 * 18 + 32, bitmap.getWidth());

        image.performLongClick();
        confirm();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.listFiles().length);
        shareThroughChooser(a);
    }
}
