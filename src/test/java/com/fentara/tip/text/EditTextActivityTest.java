/*
 * Exercises EditTextActivity as the style screens start it, then reads back the PreviewBody it
 * returns under "result". Static helpers open the editor and idle the main looper, switch bottom
 * tabs, pick a size or colour by index, read which drawable resource an icon shows, and tap done
 * while checking the finish and the result code. The result code depends on how the editor was
 * started: 4 when started with "new", and 5 when given a body, which also echoes its "position".
 * Back-press handling, the styling controls and the indent rule are each checked.
 */
package com.fentara.tip.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fentara.tip.R;
import com.fentara.tip.TestStorage;
import com.fentara.tip.common.AppConfig;
import com.fentara.tip.common.entity.PreviewBody;
import com.fentara.tip.common.entity.TextContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * text.EditTextActivity started as the style screens start it: "new"=true, or "body"+"position".
 */
@RunWith(RobolectricTestRunner.class)
public class EditTextActivityTest {

    static EditTextActivity open(Intent intent) {
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        // Startup work that the editor posts to the main looper runs here, before any view is
        // read.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    static Intent newText() {
        return new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class).putExtra("new", true);
    }

    static EditText input(Activity editor) {
        return editor.findViewById(R.id.layout_edit_text_input);
    }

    /** Taps colour i of the editor's colour grid. */
    static void pickColour(EditTextActivity editor, int i) {
        // The colour tab is opened first so the grid is shown and laid out.
        // findViewHolderForAdapterPosition only returns a holder for a row that is bound.
        tab(editor, R.id.layout_edit_bottom_color);
        RecyclerView grid = editor.findViewById(R.id.at_recycler_color);
        grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_grid_rtn_color).performClick();
    }

    /** A bottom tab (its click listener takes one click per looper turn). */
    static void tab(EditTextActivity editor, int id) {
        editor.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static int iconOf(Activity editor, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so a control's
        // selected state can be checked by its icon.
        return shadowOf(((ImageView) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void pickSize(EditTextActivity editor, int i) {
        tab(editor, R.id.layout_edit_bottom_size);
        ListView sizes = editor.findViewById(R.id.at_list_size);
        // Passes position i and row id i with no view, as a tap on row i would.
        sizes.performItemClick(null, i, i);
    }

    /** Taps done; returns the "result" body. */
    static TextContent done(EditTextActivity editor, int resultCode) {
        shadowOf(editor).clickMenuItem(R.id.menu_done);
        assertTrue(editor.isFinishing());
        assertEquals(resultCode, shadowOf(editor).getResultCode());
        return ((PreviewBody) shadowOf(editor).getResultIntent().getParcelableExtra("result")).getStyle();
    }

    @Test
    public void newTextIsStyledAndReturnedWithCode4() throws Exception {
        // Puts a font file in Tip/font so the font list has a row 0 for the family tab below.
        TestStorage.touch("Tip/font/Kai.ttf");

        EditTextActivity editor = open(newText());
        input(editor).setText("第一行\n第二行");
        tab(editor, R.id.layout_edit_bottom_style);
        // Indent is pressed on the default top-left text, so it is allowed. It adds a full-width
        // pair before each of the two lines, as the result text shows.
        editor.findViewById(R.id.at_img_tab).performClick();
        editor.findViewById(R.id.at_img_blod).performClick();
        editor.findViewById(R.id.at_img_italic).performClick();
        // (Robolectric's Paint keeps no fake-bold flag: bold shows in the icon and the result)
        assertEquals(R.drawable.baseline_format_bold_orange_24, iconOf(editor, R.id.at_img_blod));
        // Italic is seen as the paint's text skew.
        assertEquals(-0.3f, input(editor).getPaint().getTextSkewX(), 0);
        pickSize(editor, 7);
        // The chosen size is applied in sp, so dividing the pixel text size by scaledDensity gives
        // back entry 7 of the size table.
        assertEquals(AppConfig.getFontSizes()[7], input(editor).getTextSize() / editor.getResources().getDisplayMetrics().scaledDensity, 0.01);
        pickColour(editor, 2);
        assertEquals(AppConfig.getTipColors().get(2).getColor(), input(editor).getCurrentTextColor());
        tab(editor, R.id.layout_edit_bottom_family);
        ((ListView) editor.findViewById(R.id.at_recycler_font)).performItemClick(null, 0, 0);

        // New text returns with code 4. The fields hold the picks under other names: getSize holds
        // the gravity, getSpacing holds size index 7, and getRotation holds colour index 2.
        TextContent result = done(editor, 4);
        assertEquals("　　第一行\n　　第二行", result.getText());
        assertEquals(Gravity.TOP | Gravity.LEFT, result.getSize());
        assertEquals(3, result.getAlignment());
        assertEquals(7, result.getSpacing());
        assertEquals(2, result.getRotation());
        assertEquals(0, result.getGravity());
        assertEquals(7, result.getAlpha());
    }

    @Test
    public void givenBodyIsShownAndReturnedWithItsPosition() {
        // The constructor takes the text, size index 12 (read back as getSpacing) and the gravity.
        // Rotation 6 shows as colour 6, and alignment 1 shows as the bold icon.
        TextContent style = new TextContent("白字", 12, Gravity.TOP | Gravity.RIGHT);
        style.setRotation(6);
        style.setAlignment(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class)
                .putExtra("body", new PreviewBody(true, style)).putExtra("position", 2);
        EditTextActivity editor = open(intent);
        EditText input = input(editor);
        assertEquals("白字", input.getText().toString());
        assertEquals(Gravity.TOP | Gravity.RIGHT, input.getGravity());
        assertEquals(R.drawable.baseline_format_bold_orange_24, iconOf(editor, R.id.at_img_blod));
        assertEquals(R.drawable.baseline_format_align_right_orange_24, iconOf(editor, R.id.at_img_right));
        assertEquals(AppConfig.getTipColors().get(6).getColor(), input.getCurrentTextColor());
        // the light colour 6 is shown on black
        assertEquals(Color.BLACK, ((ColorDrawable) input.getBackground()).getColor());
        // Size index 12 is applied the same way as a picked size, in sp.
        assertEquals(AppConfig.getFontSizes()[12], input.getTextSize() / editor.getResources().getDisplayMetrics().scaledDensity, 0.01);

        input.setText("改过");
        shadowOf(editor).clickMenuItem(R.id.menu_done);
        // A given body comes back with code 5, and its position is echoed so the style screen
        // replaces that row.
        assertEquals(5, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(2, result.getIntExtra("position", -1));
        TextContent back = ((PreviewBody) result.getParcelableExtra("result")).getStyle();
        assertEquals("改过", back.getText());
        // Fields the user did not touch keep the values they were given.
        assertEquals(6, back.getRotation());
        assertEquals(12, back.getSpacing());
    }

    /** Back with text: the dialog's keep / save / close. */
    @Test
    public void backWithTextAsksKeepSaveOrClose() {
        EditTextActivity editor = open(newText());
        editor.onBackPressed();
        // With empty text there is nothing to lose, so back finishes without a dialog.
        assertTrue("empty text closes at once", editor.isFinishing());

        editor = open(newText());
        input(editor).setText("未保存");
        editor.onBackPressed();
        // The dialog is shown through the main looper, so the looper is idled before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positive keeps editing: the dialog closes and the editor stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Negative saves: the editor finishes with code 4, the same code as done gives for new
        // text.
        assertTrue(editor.isFinishing());
        assertEquals(4, shadowOf(editor).getResultCode());

        editor = open(newText());
        input(editor).setText("未保存");
        editor.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // Neutral closes without saving: the result is cancelled and carries no intent.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertNull(shadowOf(editor).getResultIntent());
    }

    /**
     * The indent rule: only top-left text may be indented; indenting puts a full-width pair at the
     * start of every line, once; centring or un-indenting takes them out again.
     */
    @Test
    public void indentOnlyForLeftAlignedTextAndOnce() {
        EditTextActivity editor = open(newText());
        EditText input = input(editor);
        input.setText("ab\ncd");
        // The cursor sits at the end of "ab\ncd", at offset 5.
        input.setSelection(5);
        editor.findViewById(R.id.at_img_tab).performClick();
        assertEquals("　　ab\n　　cd", input.getText().toString());
        // Each of the two lines gained two characters, so the cursor moved from 5 to 5 + 4 = 9 and
        // stays after the same text.
        assertEquals(9, input.getSelectionStart());
        editor.findViewById(R.id.at_img_tab).performClick();
        // A second indent adds nothing, because both lines already start with the pair.
        assertEquals("　　ab\n　　cd", input.getText().toString());

        editor.findViewById(R.id.at_img_center).performClick();
        // Centring removes the pairs that the indent added.
        assertEquals("ab\ncd", input.getText().toString());
        editor.findViewById(R.id.at_img_tab).performClick();
        assertEquals("左对齐文字才可使用设置首行缩进！", ShadowToast.getTextOfLatestToast());
        // Indent while the text is centred is refused with a toast, and the text is left
        // unchanged.
        assertEquals("ab\ncd", input.getText().toString());

        editor.findViewById(R.id.at_img_left).performClick();
        editor.findViewById(R.id.at_img_tab).performClick();
        editor.findViewById(R.id.at_img_tab_un).performClick();
        // Back on left alignment, indenting and then un-indenting restores the plain text.
        assertEquals("ab\ncd", input.getText().toString());
        // This is still new text, so done returns code 4.
        assertEquals(8, done(editor, 4).getAlpha());
    }
}
