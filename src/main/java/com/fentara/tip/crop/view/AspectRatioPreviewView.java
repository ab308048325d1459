package com.fentara.tip.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fentara.tip.util.AppUtils;
import com.steelkiwi.cropiwa.AspectRatio;

/**
 * 裁剪比例的预览：按比例画出居中的矩形，并在其中写上 "宽:高"；选中时矩形填充为强调色
 */
public class AspectRatioPreviewView extends View {

    private static final int COLOR_NORMAL = Color.GRAY;
    private static final int COLOR_SELECTED = 0xFF3F51B5;

    private AspectRatio ratio;
    private Paint rectPaint;
    private Paint textPaint;
    private RectF rect = new RectF();

    public AspectRatioPreviewView(Context context) {
        this(context, null);
    }

    public AspectRatioPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStrokeWidth(AppUtils.dpToPx(context, 2.0F));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    public void setAspectRatio(AspectRatio ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public AspectRatio getRatio() {
        return ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ratio == null) {
            return;
        }
        // The largest rectangle of the ratio that fits inside the padding, centred.
        float half = rectPaint.getStrokeWidth() / 2;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * half;
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * half;
        float scale = Math.min(availableWidth / ratio.getWidth(), availableHeight / ratio.getHeight());
        float rectWidth = ratio.getWidth() * scale;
        float rectHeight = ratio.getHeight() * scale;
        float centerX = getPaddingLeft() + half + availableWidth / 2;
        float centerY = getPaddingTop() + half + availableHeight / 2;
        rect.set(centerX - rectWidth / 2, centerY - rectHeight / 2,
                centerX + rectWidth / 2, centerY + rectHeight / 2);

        rectPaint.setStyle(isSelected() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        rectPaint.setColor(isSelected() ? COLOR_SELECTED : COLOR_NORMAL);
        canvas.drawRect(rect, rectPaint);

        textPaint.setColor(isSelected() ? Color.WHITE : COLOR_NORMAL);
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(ratio.getWidth() + ":" + ratio.getHeight(), centerX, baseline, textPaint);
    }
}
