/*
 * Drives the four preview screens under Robolectric, each launched with the extras its callers
 * pass, and checks what each one shows. It also checks that a chosen colour becomes a view's
 * background, that menu save writes one decodable PNG under DCIM/Tip, and that FAB item 0 sends
 * that image through the chooser by way of the file provider. Shared helpers start a screen and
 * let the main looper run, render a view to read its drawn text, walk view trees, set the colour
 * dialog's sliders, and perform save and share with their asserts. Most tests call them in one
 * order: show, recolour, save, share. The last two tests compare the shared file, or check that a
 * share succeeds, after a theme switch or after a failed save.
 */
package com.fentara.tip.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentara.tip.R;
import com.fentara.tip.TestStorage;
import com.fentara.tip.common.AppConfig;
import com.fentara.tip.common.Constants;
import com.fentara.tip.common.entity.PreviewBody;
import com.fentara.tip.common.entity.TextContent;
import com.fentara.tip.util.DiskCache;
import com.fentara.tip.widget.fab.FabTagLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The four previews started with the extras their callers send: each shows its input, takes a new
 * colour, saves a PNG to DCIM/Tip and shares through the chooser (FAB item 0).
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewScreensTest {

    @Before
    public void setUp() {
        // save asserts that DCIM/Tip holds exactly one file after a single save, so each test
        // starts from the storage state this call prepares.
        TestStorage.prepareSaving();
    }

    static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        // setup() runs the lifecycle through create, start, resume and visible before any assert
        // reads views.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The main looper is paused, so layout passes and posted or delayed work due within the
        // next 300 ms only run when the clock is advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    /** The text a view draws (legacy graphics record drawText calls). */
    static String drawnText(View view) {
        // createBitmap rejects a zero width or height, which a view that has not been laid out
        // would report, so each side is at least 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        // The recorded drawText events are joined in draw order with no separator, so separate
        // lines run together; callers therefore check single characters with contains.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            text.append(shadow.getDrawnTextEvent(i).text);
        }
        return text.toString();
    }

    /** Sets the ColorOMatic dialog that is showing to colour and presses OK. */
    public static void chooseColour(int colour) {
        // Idling first lets the dialog opened by the previous click actually show before it is
        // fetched as the latest one.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> sliders = new ArrayList<>();
        // collect returns the SeekBars in depth-first order, and the first four are set as alpha,
        // red, green and blue. For example, 0xFF336699 sets them to 255, 51, 102 and 153.
        collect(dialog.getWindow().getDecorView(), SeekBar.class, sliders);
        int[] argb = {Color.alpha(colour), Color.red(colour), Color.green(colour), Color.blue(colour)};
        for (int i = 0; i < 4; i++) {
            ((SeekBar) sliders.get(i)).setProgress(argb[i]);
        }
        // The positive button applies the colour, and the second idle runs whatever the dialog's
        // handler posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Walks the tree parent first, then children in index order. A matching ViewGroup is added and
     * still searched, so nested matches are found too.
     */
    static void collect(View view, Class<?> type, ArrayList<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    static int background(View view) {
        // A background that is not a ColorDrawable throws here, which fails the calling test.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Menu save: one PNG in DCIM/Tip; returns it decoded. */
    static Bitmap save(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_pre_save);
        // Idling lets the save and its toast run before the toast text and the folder are read.
        ShadowLooper.idleMainLooper();
        assertEquals("图片已保存至 DCIM/Tip 文件夹下！", ShadowToast.getTextOfLatestToast());
        File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Tip").listFiles();
        assertEquals(1, files.length);
        // The file must end in upper-case ".PNG".
        assertTrue(files[0].getName().endsWith(".PNG"));
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    /** Taps FAB item index (0 chooser, 1 QQ, ..., 4 Moments). */
    static void tapShareItem(Activity activity, int index) {
        ArrayList<View> items = new ArrayList<>();
        // Items come back in layout order from collect, so the index matches their order under the
        // action button layout.
        collect(activity.findViewById(R.id.layout_pre_action_btn), FabTagLayout.class, items);
        items.get(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** FAB item 0: an image ACTION_SEND in the chooser; returns the shared file. */
    static File shareThroughChooser(Activity activity) {
        tapShareItem(activity, 0);
        // getNextStartedActivity removes the intent it returns, so each share reads the intent its
        // own tap started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.fentara.tip.fileprovider", stream.getAuthority());
        // The path is the assert message, so a failure shows the URI path that arrived.
        assertTrue(stream.getPath(), stream.getPath().startsWith("/external/"));
        // The rest of the path after "/external/" is resolved against external storage, e.g.
        // "/external/a/b.PNG" becomes "a/b.PNG" under that directory.
        File shared = new File(Environment.getExternalStorageDirectory(), stream.getPath().substring("/external/".length()));
        // The shared file must exist and decode as an image. Returning it lets callers compare the
        // files two shares produce.
        assertNotNull(BitmapFactory.decodeFile(shared.getPath()));
        return shared;
    }

    @Test
    public void tenColourShowsTitleAndBodyTakesABackgroundSavesAndShares() throws Exception {
        PreViewForStyleTenColorActivity activity = start(PreViewForStyleTenColorActivity.class,
                new Intent().putExtra("title", "题目").putExtra("body", "十色笺正文"));
        View body = activity.findViewById(R.id.layout_txt_body);
        String drawn = drawnText(body);
        // Characters from both the title and the body extras must appear in what the body layout
        // draws.
        assertTrue(drawn, drawn.contains("题") && drawn.contains("十") && drawn.contains("文"));

        activity.findViewById(R.id.layout_ten_color_bottom_btn_color).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView colours = activity.findViewById(R.id.layout_color_recycler);
        // Clicking row 3 of the colour list must give the body the colour parsed from element 1 of
        // row 3 of the colour table.
        colours.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Color.parseColor(AppConfig.getColorTable()[3][1]), background(body));

        View layout = activity.findViewById(R.id.layout_layout_body);
        Bitmap image = save(activity);
        // The saved image has the captured layout's size, and its height is the body's full
        // measured height, not the visible part.
        assertEquals(layout.getWidth(), image.getWidth());
        assertEquals(layout.getHeight(), image.getHeight());
        // The whole letter, taller than the screen, is in the image.
        assertEquals(body.getMeasuredHeight(), image.getHeight());
        shareThroughChooser(activity);
    }

    @Test
    public void letterheadShowsTitleAndBodyTakesABackgroundSavesAndShares() throws Exception {
        PreViewForStyleTextOfLetterheadActivity activity = start(PreViewForStyleTextOfLetterheadActivity.class,
                new Intent().putExtra("title", "信").putExtra("body", new PreviewBody(true, new TextContent("见字如面"))));
        assertEquals("信", ((TextView) activity.findViewById(R.id.txt_pre_title)).getText().toString());
        // The body extra is shown with a newline after its text.
        assertEquals("见字如面\n", ((TextView) activity.findViewById(R.id.txt_pre_body)).getText().toString());

        // The add menu opens a popup here, and its background entry opens the colour dialog.
        shadowOf(activity).clickMenuItem(R.id.menu_pre_add);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_txt_background).performClick();
        chooseColour(0xFF336699);
        View layout = activity.findViewById(R.id.layout_pre_linear);
        // The chosen colour lands on the captured linear layout.
        assertEquals(0xFF336699, background(layout));

        // The image is as tall as all that the captured layout shows, down to the closing rule.
        assertEquals(layout.getHeight(), save(activity).getHeight());
        shareThroughChooser(activity);
    }

    @Test
    public void textAndImageShowsItsRowsTakesABackgroundSavesAndShares() throws Exception {
        // A 40x20 PNG is written to external storage so that the image row points at a real file.
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<PreviewBody> bodies = new ArrayList<>();
        bodies.add(new PreviewBody(true, new TextContent("图文第一段")));
        bodies.add(new PreviewBody(false, file.getPath()));
        PreViewForStyleTextWithImageActivity activity = start(PreViewForStyleTextWithImageActivity.class,
                new Intent().putExtra("style", 1).putParcelableArrayListExtra("body", bodies));
        LinearLayout rows = activity.findViewById(R.id.layout_pre_linear);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // One row per PreviewBody, in list order: the text row shows its text, and the image row
        // holds an image view.
        assertEquals(2, rows.getChildCount());
        assertEquals("图文第一段", ((TextView) rows.getChildAt(0).findViewById(R.id.item_pre_text_txt)).getText().toString());
        assertNotNull(rows.getChildAt(1).findViewById(R.id.item_pre_image_img));

        // On this screen the add menu goes straight to the colour dialog, with no popup between.
        shadowOf(activity).clickMenuItem(R.id.menu_pre_add);
        chooseColour(0xFFFFEECC);
        assertEquals(0xFFFFEECC, background(rows));

        save(activity);
        shareThroughChooser(activity);
    }

    /** At 1080x1920, after a font and a colour are chosen, the saved sign holds each part, in order. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void calendarSignShowsTitleTimeAndBodyTakesAFontAndABackgroundSavesItWholeAndShares() throws Exception {
        // An empty font file under Tip/font gives the font list an entry to pick.
        TestStorage.touch("Tip/font/Kai.ttf");
        PreViewForCalendarSignActivity activity = start(PreViewForCalendarSignActivity.class,
                new Intent().putExtra("title", "Tom 作者").putExtra("body", "春眠不觉晓\n处处闻啼鸟").putExtra("time", "2025年3月8日"));
        assertEquals("Tom 作者", ((TextView) activity.findViewById(R.id.model_txt_calendar_sign_auth)).getText().toString());
        assertEquals("2025年3月8日", ((TextView) activity.findViewById(R.id.model_txt_calendar_sign_date)).getText().toString());
        View body = activity.findViewById(R.id.model_txt_calendar_sign_body);
        assertTrue(drawnText(body).contains("鸟"));

        activity.findViewById(R.id.layout_ten_color_bottom_btn_font).performClick();
        ((ListView) activity.findViewById(R.id.layout_font_list)).performItemClick(null, 0, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_pre_color);
        chooseColour(0xFF224466);
        View base = activity.findViewById(R.id.model_layout_calendar_sign_base);
        assertEquals(0xFF224466, background(base));

        Bitmap image = save(activity);
        // 360x640 dp at xxhdpi, three pixels per dp, is 1080x1920 px, and the saved image has that
        // full size.
        assertEquals(1080, image.getWidth());
        assertEquals(1920, image.getHeight());
        assertEquals(1080, body.getWidth());
        // Each part must have a height and must start no higher than the previous bottom,
        // beginning at the center border's top. If the date spans 100 to 150, the body must start
        // at 150 or below.
        int top = activity.findViewById(R.id.model_view_calendar_sign_center_border).getTop();
        int[] parts = {R.id.model_txt_calendar_sign_date, R.id.model_txt_calendar_sign_body,
                R.id.model_layout_calendar_sign_auth, R.id.model_layout_calendar_sign_foot};
        for (int part : parts) {
            View view = activity.findViewById(part);
            assertTrue(view.getHeight() > 0 && view.getTop() >= top);
            top = view.getBottom();
        }
        // The last part must end inside the center border.
        assertTrue(top <= activity.findViewById(R.id.model_view_calendar_sign_center_border).getBottom());
        shareThroughChooser(activity);
    }

    /** Sharing after the QR code switched the theme renders the sign again, not the last file. */
    @Test
    public void calendarSignSharesANewImageAfterTheQrCodeSwitchesTheTheme() {
        DiskCache.getInstance(RuntimeEnvironment.getApplication(), Constants.TIP).put(Constants.SAVE, "0");
        PreViewForCalendarSignActivity activity = start(PreViewForCalendarSignActivity.class,
                new Intent().putExtra("title", "作者").putExtra("body", "正文"));
        // The first share's file is kept for comparison after the QR code is tapped.
        File first = shareThroughChooser(activity);
        activity.findViewById(R.id.iv_calendar_qr).performClick();
        // One second of main-looper time lets the theme switch started by the tap run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(first, shareThroughChooser(activity));
    }

    /** With the card unmounted no preview says it saved, and once it is back a share renders anew. */
    @Test
    public void aFailedSaveIsNotReportedAsSavedAndTheNextShareRendersAgain() {
        ArrayList<PreviewBody> rows = new ArrayList<>();
        rows.add(new PreviewBody(true, new TextContent("图文")));
        // All four screens are started while the card is mounted, before any save fails.
        Activity[] previews = {
                start(PreViewForStyleTenColorActivity.class, new Intent().putExtra("title", "题").putExtra("body", "文")),
                start(PreViewForStyleTextOfLetterheadActivity.class, new Intent().putExtra("title", "信").putExtra("body", new PreviewBody(true, new TextContent("文")))),
                start(PreViewForStyleTextWithImageActivity.class, new Intent().putExtra("style", 1).putParcelableArrayListExtra("body", rows)),
                start(PreViewForCalendarSignActivity.class, new Intent().putExtra("title", "作者").putExtra("body", "文"))};
        for (Activity preview : previews) {
            // The card is unmounted before each save, so each screen must report failure and must
            // not show the saved message.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            shadowOf(preview).clickMenuItem(R.id.menu_pre_save);
            ShadowLooper.idleMainLooper();
            assertEquals("图片保存失败，请重试！", ShadowToast.getTextOfLatestToast());
            // Once the card is back, the share must still produce a decodable file.
            TestStorage.mountCard();
            shareThroughChooser(preview);
        }
    }
}
