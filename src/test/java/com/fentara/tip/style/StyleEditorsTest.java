/*
 * Drives three style screens under Robolectric and checks the intent each sends to its preview
 * screen. Plain title and body fields are filled directly. Body text on the other two screens goes
 * through EditTextActivity: editText runs the editor on the intent the style screen has just
 * started, then delivers the editor's result back. preview taps the preview menu item and checks
 * which class it starts. Both helpers consume the next started activity, so the click that starts
 * it must come right before the call.
 */
package com.fentara.tip.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.EditText;
import android.widget.TextView;

import com.fentara.tip.R;
import com.fentara.tip.common.entity.PreviewBody;
import com.fentara.tip.preview.PreViewForStyleTenColorActivity;
import com.fentara.tip.preview.PreViewForStyleTextOfLetterheadActivity;
import com.fentara.tip.preview.PreViewForStyleTextWithImageActivity;
import com.fentara.tip.text.EditTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StyleEditorsTest {

    /**
     * Runs EditTextActivity on the intent the style screen started, types text, taps done and
     * hands its result back to the style screen.
     */
    private static Intent editText(Activity style, String text) {
        // Removes the intent from the shadow's queue, so each call handles the next start in
        // order.
        Intent edit = shadowOf(style).getNextStartedActivity();
        assertEquals(EditTextActivity.class.getName(), edit.getComponent().getClassName());
        // setup() takes the editor through create, start and resume, so its input view exists
        // before text is typed into it.
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.layout_edit_text_input)).setText(text);
        shadowOf(editor).clickMenuItem(R.id.menu_done);
        // The editor's code and result intent reach the style screen's result handler under the
        // same request intent it started.
        shadowOf(style).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Runs anything the result handler posted to the main looper, so the style screen's views
        // are updated before the caller reads them.
        ShadowLooper.idleMainLooper();
        // The request intent is returned so callers can check the extras the style screen sent,
        // such as "new" or "position".
        return edit;
    }

    private static Intent preview(Activity style, Class<?> previewClass) {
        shadowOf(style).clickMenuItem(R.id.menu_style_preview);
        Intent intent = shadowOf(style).getNextStartedActivity();
        assertEquals(previewClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tenColorSendsTitleAndBody() {
        StyleTenColorActivity style = Robolectric.buildActivity(StyleTenColorActivity.class).setup().get();
        ((EditText) style.findViewById(R.id.layout_style_edit_title)).setText("Title");
        ((EditText) style.findViewById(R.id.layout_style_edit_body)).setText("Body");
        Intent intent = preview(style, PreViewForStyleTenColorActivity.class);
        assertEquals("Title", intent.getStringExtra("title"));
        assertEquals("Body", intent.getStringExtra("body"));
    }

    @Test
    public void letterheadBodyIsWrittenThenEditedInTheEditor() {
        StyleTextWithBackgroundActivity style = Robolectric.buildActivity(StyleTextWithBackgroundActivity.class).setup().get();
        ((EditText) style.findViewById(R.id.layout_style_edit_title)).setText("Title");
        TextView body = style.findViewById(R.id.layout_style_txt_body);
        // With no body yet, this first tap asks the editor for a new text, so the request carries
        // "new" set to true.
        body.performClick();
        assertTrue(editText(style, "first").getBooleanExtra("new", false));
        assertEquals("first", body.getText().toString());

        body.performClick();
        // Peeking leaves the intent queued for editText below. This second tap sends the current
        // body as a PreviewBody, so the editor opens on "first".
        Intent edit = shadowOf(style).peekNextStartedActivity();
        assertEquals("first", ((PreviewBody) edit.getParcelableExtra("body")).getStyle().getText());
        editText(style, "second");
        assertEquals("second", body.getText().toString());

        Intent intent = preview(style, PreViewForStyleTextOfLetterheadActivity.class);
        assertEquals("Title", intent.getStringExtra("title"));
        // Only the last edit reaches the preview, and it arrives as a PreviewBody parcel rather
        // than a string extra like the title.
        assertEquals("second", ((PreviewBody) intent.getParcelableExtra("body")).getStyle().getText());
    }

    @Test
    public void textAndImageRowsAreAddedEditedSortedDeletedAndPreviewed() {
        StyleTextWithImageActivity style = Robolectric.buildActivity(StyleTextWithImageActivity.class).setup().get();
        RecyclerView rows = style.findViewById(R.id.layout_style_twi_recycler);

        style.findViewById(R.id.layout_style_twi_btn_text).performClick();
        editText(style, "one");
        style.findViewById(R.id.layout_style_twi_btn_image).performClick();
        Intent pick = shadowOf(style).getNextStartedActivity();
        // The image button asks the gallery for any image type with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picked file Uri becomes an image row. Its path, without the scheme, is what the
        // preview gets at the end.
        shadowOf(style).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.png")));
        style.findViewById(R.id.layout_style_twi_btn_text).performClick();
        editText(style, "two");
        ShadowLooper.idleMainLooper();
        // The rows are now text "one", the image, and text "two".
        assertEquals(3, rows.getChildCount());

        // the text row at 2 is edited in place
        rows.getChildAt(2).performClick();
        // Tapping a text row sends its adapter position, and the result replaces that row's text
        // instead of adding a row.
        assertEquals(2, editText(style, "three").getIntExtra("position", -1));

        // sorting on: the attached ItemTouchHelper's callback drags, and moves the rows it is given
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(rows.getItemDecorationAt(0), "mCallback");
        // btnSort toggles sorting. The first tap shows a toast and enables long-press dragging;
        // the second tap reverses both.
        style.btnSort.performClick();
        assertEquals("长按拖动排序", ShadowToast.getTextOfLatestToast());
        assertTrue(drag.isLongPressDragEnabled());
        // Moving position 1 onto 2 swaps the image and "three", which gives the order "one",
        // "three", image.
        drag.onMove(rows, rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(2));
        style.btnSort.performClick();
        assertEquals("已关闭排序", ShadowToast.getTextOfLatestToast());
        assertFalse(drag.isLongPressDragEnabled());

        // Deleting row 0 removes "one", leaving "three" then the image, which is the order the
        // preview receives.
        rows.getChildAt(0).findViewById(R.id.item_style_twi_delete).performClick();
        ShadowLooper.idleMainLooper();

        Intent intent = preview(style, PreViewForStyleTextWithImageActivity.class);
        assertEquals(1, intent.getIntExtra("style", 0));
        List<PreviewBody> bodies = intent.getParcelableArrayListExtra("body");
        assertEquals(2, bodies.size());
        assertEquals("three", bodies.get(0).getStyle().getText());
        // The image entry is sent as not enabled, and it keeps the file path as its text.
        assertFalse(bodies.get(1).isEnabled());
        assertEquals("/sdcard/DCIM/a.png", bodies.get(1).getText());
    }
}
