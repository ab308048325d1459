/*
 * Draws the text twice on each onDraw. First the view's own layout is drawn with the shared paint
 * switched to a stroke of strokeWidth in strokeColor; then super.onDraw draws the normal filled
 * text on top, so the outline sits beneath the glyphs. Both setters invalidate the view so that a
 * change shows at once.
 */
package com.fentara.tip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * 水印文字：在文字下面先用描边画一遍，再画正常的文字
 */
public class StrokeWaterTextView extends AppCompatTextView {

    private int strokeColor;
    /** Stroke width in pixels; 0 draws no outline. */
    private int strokeWidth;

    public StrokeWaterTextView(Context context) {
        this(context, null);
    }

    public StrokeWaterTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeWaterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The outline starts out in the text colour read here. Later changes to the text colour do
        // not follow unless setStrokeColor is called.
        strokeColor = getCurrentTextColor();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // getLayout is null until the view has been measured, so nothing is outlined before that.
        if (strokeWidth > 0 && layout != null) {
            // The text paint is shared with super.onDraw, which sets its own colour again.
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            // The layout draws from the origin, so the canvas is moved by the total padding to
            // line the outline up with the text that super.onDraw places.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            // Without switching back to FILL, super.onDraw would draw the text as outlines only.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        super.onDraw(canvas);
    }
}
