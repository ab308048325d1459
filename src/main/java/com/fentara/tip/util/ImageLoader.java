/*
 * Builds one white-backed bitmap from a list of text holders or image items. Each public entry
 * point only chooses a width and whether the first row is a title, then passes the rows to render.
 * render turns every row into a block (a StaticLayout from layout or a downsampled Bitmap from
 * decode), adds up their heights with padding and gaps, checks the byte size against
 * MAX_DRAWABLE_BYTES, and then draws the blocks from the top down. Every failure path recycles the
 * images decoded so far and reports exactly one ShareErrorListener code before it returns null.
 */
package com.fentara.tip.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.fentara.tip.model.ImageItem;
import com.fentara.tip.model.TextHolder;
import com.fentara.tip.render.listener.ShareErrorListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the older screens' texts and images, top to bottom on white, into one Bitmap. On failure
 * it returns null and tells the listener why (the codes of ShareErrorListener).
 */
public class ImageLoader {
    /**
     * The largest bitmap a hardware-accelerated view draws (RecordingCanvas.MAX_BITMAP_SIZE).
     */
    private static final long MAX_DRAWABLE_BYTES = 100L * 1024 * 1024;

    private Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * A loader that draws with the resources of the context's application.
     */
    public static ImageLoader getInstance(Context context) {
        // Each call makes a new loader; no instance is cached or shared.
        return new ImageLoader(context.getApplicationContext());
    }

    /**
     * One text (EditF4): the image is the holder's line width in characters of its size wide.
     */
    public Bitmap createBitmap(TextHolder holder, ShareErrorListener listener) {
        if (holder == null) {
            listener.onShareError(ShareErrorListener.NO_CONTENT);
            return null;
        }
        // Each character is counted as one text size wide. For example, a line width of 10 at 14sp
        // with a scaled density of 2 gives 280px, and adding 2 × 16dp (32px each) gives a width of
        // 344px.
        int width = (int) (holder.getLineWidth() * sp(holder.getSize())) + 2 * AppUtils.dpToPx(context, 16);
        return render(Collections.singletonList(holder), width, false, listener);
    }

    /**
     * Paragraphs (EditF1), screen wide.
     */
    public Bitmap loadTextSingle(List<TextHolder> holders, ShareErrorListener listener) {
        return render(holders, screenWidth(), false, listener);
    }

    /**
     * A title, the first holder, drawn bold and centred, then paragraphs (EditF2), screen wide.
     */
    public Bitmap loadTextPair(List<TextHolder> holders, ShareErrorListener listener) {
        return render(holders, screenWidth(), true, listener);
    }

    /**
     * Images, scaled to the content width, and texts in list order (EditF3), screen wide. An image
     * row with no path picked is left out.
     */
    public Bitmap loadImageText(List<ImageItem> items, ShareErrorListener listener) {
        return render(items, screenWidth(), false, listener);
    }

    /**
     * The rows are TextHolders or ImageItems. firstIsTitle applies only to the row at index 0, and
     * that index counts skipped image rows too.
     */
    private Bitmap render(List<?> rows, int width, boolean firstIsTitle, ShareErrorListener listener) {
        // A null or empty list reports NO_CONTENT. If rows are present but every one is skipped,
        // blocks stays empty and the result is a blank bitmap only 2 × padding high.
        if (rows == null || rows.isEmpty()) {
            listener.onShareError(ShareErrorListener.NO_CONTENT);
            return null;
        }
        int padding = AppUtils.dpToPx(context, 16);
        int gap = AppUtils.dpToPx(context, 8);
        // At xhdpi the padding is 32px and the gap is 16px. A 720px screen therefore leaves 656px
        // of content width.
        int contentWidth = width - 2 * padding;
        List<Object> blocks = new ArrayList<>();
        try {
            for (int i = 0; i < rows.size(); i++) {
                Object row = rows.get(i);
                // An ImageItem that is not an image falls through to the else branch and is drawn
                // as its text holder.
                if (row instanceof ImageItem && ((ImageItem) row).isImage()) {
                    String path = ((ImageItem) row).getImagePath();
                    if (path == null || path.length() == 0) {
                        continue;
                    }
                    Bitmap image = decode(path, contentWidth);
                    if (image == null) {
                        // A file that cannot be decoded stops the whole render. Bitmaps decoded
                        // from earlier rows are freed before IMAGE_FAILED is reported.
                        recycle(blocks);
                        listener.onShareError(ShareErrorListener.IMAGE_FAILED);
                        return null;
                    }
                    blocks.add(image);
                } else {
                    TextHolder holder = row instanceof ImageItem ? ((ImageItem) row).getTextHolder() : (TextHolder) row;
                    try {
                        blocks.add(layout(holder, contentWidth, firstIsTitle && i == 0));
                    } catch (Exception e) {
                        recycle(blocks);
                        listener.onShareError(ShareErrorListener.TEXT_FAILED);
                        return null;
                    }
                }
            }
            // Every block adds its height plus one gap, and the trailing gap is removed
            // afterwards. For example, blocks of 100px and 200px with 32px padding and a 16px gap
            // give 64 + 116 + 216 − 16 = 380.
            int height = 2 * padding;
            for (Object block : blocks) {
                height += heightOf(block, contentWidth) + gap;
            }
            if (!blocks.isEmpty()) {
                height -= gap;
            }
            // The product is computed as a long so that large sizes cannot overflow int; ARGB_8888
            // uses 4 bytes per pixel. At 720px wide this allows heights up to 36408px.
            if ((long) width * height * 4 > MAX_DRAWABLE_BYTES) {
                recycle(blocks);
                listener.onShareError(ShareErrorListener.TOO_LARGE);
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            int y = padding;
            for (Object block : blocks) {
                // The heights are recomputed with the same heightOf used in the measuring pass, so
                // the y positions add up exactly to the height allocated above.
                int blockHeight = heightOf(block, contentWidth);
                if (block instanceof StaticLayout) {
                    canvas.save();
                    canvas.translate(padding, y);
                    ((StaticLayout) block).draw(canvas);
                    canvas.restore();
                } else {
                    // With a null source rect, the whole image is stretched into a rect that is
                    // contentWidth wide and heightOf tall, so its aspect ratio is kept.
                    canvas.drawBitmap((Bitmap) block, null, new Rect(padding, y, padding + contentWidth, y + blockHeight), paint);
                }
                y += blockHeight + gap;
            }
            // Once drawn, the source images are freed; only the returned bitmap stays alive. Text
            // layouts hold no bitmap.
            recycle(blocks);
            return bitmap;
        } catch (OutOfMemoryError e) {
            recycle(blocks);
            listener.onShareError(ShareErrorListener.OUT_OF_MEMORY);
            return null;
        }
    }

    /**
     * Style 34/36 bold, 35/36 slanted as the text editor shows it; align 18 centre, 19 right.
     */
    private StaticLayout layout(TextHolder holder, int width, boolean title) {
        holder.init(context);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(holder.getColor());
        paint.setTextSize(sp(holder.getSize()));
        // A title is always bold and centred, whatever the holder's style or align values are.
        paint.setFakeBoldText(title || holder.getStyle() == 34 || holder.getStyle() == 36);
        paint.setTextSkewX(holder.getStyle() == 35 || holder.getStyle() == 36 ? -0.5f : 0);
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if (title || holder.getAlign() == 18) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else if (holder.getAlign() == 19) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        // The extra line spacing is the holder's value in dp converted to pixels, with a spacing
        // multiplier of 1.0 and no font padding.
        return new StaticLayout(holder.getText(), paint, width, alignment, 1.0f, AppUtils.dpToPx(context, holder.getLineSpacing()), false);
    }

    /**
     * Decoded at the largest power-of-two reduction that stays at least the given width.
     */
    private Bitmap decode(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The first decode reads only the bounds. For example, outWidth 4000 against a width of
        // 656: 2000 ≥ 656 gives 2, 1000 ≥ 656 gives 4, and 500 < 656 stops the loop, so the image
        // is decoded about 1000px wide before render scales it down.
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private int heightOf(Object block, int contentWidth) {
        if (block instanceof StaticLayout) {
            return ((StaticLayout) block).getHeight();
        }
        Bitmap image = (Bitmap) block;
        // The height is scaled so that the image fills contentWidth. For example, 1000×750 at
        // 656px gives 492. The long product keeps large images from overflowing.
        return (int) ((long) image.getHeight() * contentWidth / image.getWidth());
    }

    private void recycle(List<Object> blocks) {
        for (Object block : blocks) {
            if (block instanceof Bitmap) {
                ((Bitmap) block).recycle();
            }
        }
    }

    private int screenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private float sp(float value) {
        // This converts sp to pixels with the display's scaled density, so the user's font size
        // setting changes the output.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }
}
