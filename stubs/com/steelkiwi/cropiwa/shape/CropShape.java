// Stand-in for CropIwa: the shape of the crop area; draws the overlay around it with the overlay config's colours and masks the cropped image to it.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.OverlayConfig;

public abstract class CropShape {

    protected final OverlayConfig config;
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected CropShape(OverlayConfig config) {
        this.config = config;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1.5f);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(8f);
    }

    /** The grid's paint; its colour follows the config at each draw, other settings (e.g. a dash effect) stay. */
    public Paint getGridPaint() {
        return gridPaint;
    }

    /** Adds the outline of the shape inside rect to path. */
    protected abstract void addOutline(Path path, RectF rect);

    /** Draws the corner marks; shapes without corners draw nothing. */
    protected void drawCorners(Canvas canvas, RectF rect) {
    }

    /** Dims everything outside the shape, then draws the grid, border and corners. */
    public void draw(Canvas canvas, RectF rect) {
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CW);
        addOutline(outside, rect);
        overlayPaint.setColor(config.getOverlayColor());
        canvas.drawPath(outside, overlayPaint);

        if (config.shouldDrawGrid()) {
            gridPaint.setColor(config.getGridColor());
            for (int i = 1; i < 3; i++) {
                float x = rect.left + rect.width() * i / 3;
                float y = rect.top + rect.height() * i / 3;
                canvas.drawLine(x, rect.top, x, rect.bottom, gridPaint);
                canvas.drawLine(rect.left, y, rect.right, y, gridPaint);
            }
        }
        Path outline = new Path();
        addOutline(outline, rect);
        borderPaint.setColor(config.getBorderColor());
        canvas.drawPath(outline, borderPaint);
        cornerPaint.setColor(config.getCornerColor());
        drawCorners(canvas, rect);
    }

    /** The cropped image with the pixels outside the shape made transparent. */
    public Bitmap mask(Bitmap cropped) {
        Bitmap result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Path path = new Path();
        addOutline(path, new RectF(0, 0, cropped.getWidth(), cropped.getHeight()));
        canvas.clipPath(path);
        canvas.drawBitmap(cropped, 0, 0, null);
        return result;
    }
}
