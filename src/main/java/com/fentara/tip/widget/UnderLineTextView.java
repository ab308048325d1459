/*
 * Draws ruled lines under each line of an AppCompatTextView after its normal text pass: every line
 * except the last gets a pair of 1px strokes 2dp apart, and the last line gets one 4dp stroke. All
 * rules run from x=0 to the screen width, not the view's width. Colour, spacing and thickness are
 * set in init, which also adds 14dp of extra line spacing to leave room for the rules.
 */
package com.fentara.tip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.fentara.tip.R;
import com.fentara.tip.util.AppUtils;

/**
 * 在TextView上添加下划线
 */

public class UnderLineTextView extends AppCompatTextView {

    /**
     * Screen width in pixels, taken once in init, so the rules ignore the view's own width and
     * padding.
     */
    private int rootWidth;//总宽度
    private int lineSpaces;//较细的两条线之间的距离
    private int lineBottomHeight;//最底部横线的高度
    private int lintColor;//划线的颜色
    private int lineHeight;

    public UnderLineTextView(Context context) {
        this(context, null);
    }

    public UnderLineTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        rootWidth = context.getResources().getDisplayMetrics().widthPixels;
        lineSpaces = AppUtils.dpToPx(context, 2.0F);
        lineBottomHeight = AppUtils.dpToPx(context, 4.0F);
        lintColor = context.getResources().getColor(R.color.colorRedChina);
        lineHeight = 1;
        // Adds 14dp to each line's height (the multiplier stays 1.0) so the double rule under a
        // line does not run into the next line's glyphs.
        setLineSpacing(AppUtils.dpToPx(context, 14.0F), 1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getLineCount();
        for (int i = 0; i < count; i++) {
            Rect rect = new Rect();
            //计算第i行的baseline
            int baseline = getLineBounds(i, rect) + (int) (getTextSize() / 3);
            if (i == (count - 1)) {
                //画出文本最后一行文本下方的线条
                Paint paint = new Paint();
                paint.setColor(lintColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(lineBottomHeight);
                canvas.drawLine(0, baseline, rootWidth, baseline, paint);
            } else {
                //画出文本中间行下方的线条
                Paint paint = new Paint();
                paint.setColor(lintColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(lineHeight);
                // The second thin rule is drawn lineSpaces (2dp) below the first with the same
                // paint, giving the double line.
                canvas.drawLine(0, baseline, rootWidth, baseline, paint);
                canvas.drawLine(0, baseline + lineSpaces, rootWidth, baseline + lineSpaces, paint);
            }
        }
    }

    public void setLintColor(int lintColor) {
        this.lintColor = lintColor;
        // invalidate schedules onDraw, which reads lintColor again for every rule.
        invalidate();
    }

}
