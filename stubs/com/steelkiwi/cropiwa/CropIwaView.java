// Stand-in for CropIwa: shows an image under a crop overlay of the configured ratio and shape; pinch scales, drag moves the image (or a corner of a dynamic crop area); crop() writes the region under the overlay.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.steelkiwi.cropiwa.config.CropSaveConfig;
import com.steelkiwi.cropiwa.config.ImageConfig;
import com.steelkiwi.cropiwa.config.OverlayConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropIwaView extends View {

    private static final String TAG = "CropIwaView";
    /** Longest side of the decoded image; larger images are sub-sampled. */
    private static final int MAX_DECODE_SIZE = 4096;

    private final ImageConfig imageConfig = new ImageConfig();
    private final OverlayConfig overlayConfig = new OverlayConfig();
    private final ScaleGestureDetector scaleDetector;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final float touchSlop;

    private Bitmap bitmap;
    /** View pixels per image pixel at image scale 1 (the image just covers the crop area). */
    private float baseScale;
    /** Where the image centre is, in view pixels. */
    private float imageCenterX;
    private float imageCenterY;
    private float lastX;
    private float lastY;
    /** Corner of a dynamic crop area being dragged: 0 none, else bit 1 left/right, bit 2 top/bottom + 4. */
    private int draggedCorner;

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        // The XML attributes go only to View in this stub; the library reads its crop and image
        // attributes from them into the two configs.
        super(context, attrs);
        touchSlop = 24 * context.getResources().getDisplayMetrics().density;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (imageConfig.isScaleEnabled()) {
                    imageConfig.setScale(imageConfig.getScale() * detector.getScaleFactor()).apply();
                }
                return true;
            }
        });
        imageConfig.addConfigChangeListener(() -> {
            float scale = Math.max(imageConfig.getMinScale(), Math.min(imageConfig.getMaxScale(), imageConfig.getScale()));
            imageConfig.setScale(scale);
            updateMatrix();
        });
        overlayConfig.addConfigChangeListener(() -> {
            if (!overlayConfig.isDynamicCrop() || cropRect.isEmpty()) {
                layoutCropRect();
                fitImage();
            }
            invalidate();
        });
    }

    public ImageConfig getImageConfig() {
        return imageConfig;
    }

    public OverlayConfig getOverlayConfig() {
        return overlayConfig;
    }

    /** Loads the image to crop; a Uri that cannot be read leaves the view empty. */
    public void setImageUri(Uri uri) {
        // This stub decodes the image on the calling thread; the library loads it in the
        // background.
        bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = open(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot load " + uri, e);
        }
        fitImage();
        invalidate();
    }

    /**
     * Writes the part of the image under the crop area to the config's destination, scaled down
     * to fit its size, in its format and quality. Nothing is written when there is no image or the
     * crop area lies outside it.
     */
    public void crop(CropSaveConfig saveConfig) {
        // This stub crops and writes on the calling thread and only logs failures; the library
        // does this in the background and reports through its save-complete and error listeners.
        if (bitmap == null || cropRect.isEmpty()) {
            Log.e(TAG, "Nothing to crop");
            return;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF region = new RectF();
        inverse.mapRect(region, cropRect);
        Rect pixels = new Rect(Math.round(region.left), Math.round(region.top),
                Math.round(region.right), Math.round(region.bottom));
        if (!pixels.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || pixels.isEmpty()) {
            Log.e(TAG, "The crop area is outside the image");
            return;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, pixels.left, pixels.top, pixels.width(), pixels.height());
        if (saveConfig.getWidth() > 0 && saveConfig.getHeight() > 0) {
            float fit = Math.min((float) saveConfig.getWidth() / result.getWidth(),
                    (float) saveConfig.getHeight() / result.getHeight());
            if (fit < 1) {
                result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(result.getWidth() * fit)),
                        Math.max(1, Math.round(result.getHeight() * fit)), true);
            }
        }
        result = overlayConfig.getCropShape().mask(result);
        try (OutputStream out = openOutput(saveConfig.getDestination())) {
            result.compress(saveConfig.getCompressFormat(), saveConfig.getQuality(), out);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot write " + saveConfig.getDestination(), e);
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No stream for " + uri);
        }
        return in;
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            return new FileOutputStream(file);
        }
        OutputStream out = getContext().getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("No stream for " + uri);
        }
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCropRect();
        fitImage();
    }

    /** The largest area of the configured ratio (the image's own when none) inside the padded view, centred. */
    private void layoutCropRect() {
        float margin = touchSlop;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * margin;
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * margin;
        if (availableWidth <= 0 || availableHeight <= 0) {
            cropRect.setEmpty();
            return;
        }
        AspectRatio ratio = overlayConfig.getAspectRatio();
        // In this stub a null ratio means the image's own ratio; the library marks that with
        // AspectRatio.IMG_SRC.
        float ratioWidth = ratio != null ? ratio.getWidth() : bitmap != null ? bitmap.getWidth() : 1;
        float ratioHeight = ratio != null ? ratio.getHeight() : bitmap != null ? bitmap.getHeight() : 1;
        float fit = Math.min(availableWidth / ratioWidth, availableHeight / ratioHeight);
        float width = ratioWidth * fit;
        float height = ratioHeight * fit;
        float centerX = getPaddingLeft() + margin + availableWidth / 2;
        float centerY = getPaddingTop() + margin + availableHeight / 2;
        cropRect.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
    }

    /** Centres the image on the crop area and makes image scale 1 the scale at which it just covers it. */
    private void fitImage() {
        if (bitmap != null && !cropRect.isEmpty()) {
            baseScale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
            imageCenterX = cropRect.centerX();
            imageCenterY = cropRect.centerY();
        }
        updateMatrix();
    }

    private void updateMatrix() {
        if (bitmap != null) {
            float scale = baseScale * imageConfig.getScale();
            matrix.setScale(scale, scale);
            matrix.postTranslate(imageCenterX - bitmap.getWidth() * scale / 2,
                    imageCenterY - bitmap.getHeight() * scale / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        if (!cropRect.isEmpty()) {
            overlayConfig.getCropShape().draw(canvas, cropRect);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedCorner = overlayConfig.isDynamicCrop() ? cornerAt(x, y) : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                    break;
                }
                if (draggedCorner != 0) {
                    moveCorner(x, y);
                } else if (imageConfig.isTranslationEnabled()) {
                    imageCenterX += x - lastX;
                    imageCenterY += y - lastY;
                    updateMatrix();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedCorner = 0;
                performClick();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private int cornerAt(float x, float y) {
        boolean left = Math.abs(x - cropRect.left) < touchSlop;
        boolean right = Math.abs(x - cropRect.right) < touchSlop;
        boolean top = Math.abs(y - cropRect.top) < touchSlop;
        boolean bottom = Math.abs(y - cropRect.bottom) < touchSlop;
        if ((left || right) && (top || bottom)) {
            return 4 | (right ? 1 : 0) | (bottom ? 2 : 0);
        }
        return 0;
    }

    /** Moves the dragged corner, keeping the area inside the view and at least touchSlop * 2 wide and high. */
    private void moveCorner(float x, float y) {
        float min = touchSlop * 2;
        x = Math.max(0, Math.min(getWidth(), x));
        y = Math.max(0, Math.min(getHeight(), y));
        if ((draggedCorner & 1) != 0) {
            cropRect.right = Math.max(cropRect.left + min, x);
        } else {
            cropRect.left = Math.min(cropRect.right - min, x);
        }
        if ((draggedCorner & 2) != 0) {
            cropRect.bottom = Math.max(cropRect.top + min, y);
        } else {
            cropRect.top = Math.min(cropRect.bottom - min, y);
        }
        invalidate();
    }
}
