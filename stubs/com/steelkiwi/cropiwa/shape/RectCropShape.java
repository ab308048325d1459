// Stand-in for CropIwa: a rectangular crop area with corner marks.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.OverlayConfig;

public class RectCropShape extends CropShape {

    public RectCropShape(OverlayConfig config) {
        super(config);
    }

    @Override
    protected void addOutline(Path path, RectF rect) {
        path.addRect(rect, Path.Direction.CW);
    }

    @Override
    protected void drawCorners(Canvas canvas, RectF rect) {
        float len = Math.min(rect.width(), rect.height()) / 8;
        float[] xs = {rect.left, rect.right};
        float[] ys = {rect.top, rect.bottom};
        for (float x : xs) {
            for (float y : ys) {
                float dx = x == rect.left ? len : -len;
                float dy = y == rect.top ? len : -len;
                canvas.drawLine(x, y, x + dx, y, cornerPaint);
                canvas.drawLine(x, y, x, y + dy, cornerPaint);
            }
        }
    }

    /** A rectangle keeps every pixel of the cropped region. */
    @Override
    public Bitmap mask(Bitmap cropped) {
        return cropped;
    }
}
