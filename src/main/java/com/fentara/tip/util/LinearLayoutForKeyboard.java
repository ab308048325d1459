/*
 * A LinearLayout that, on each measure pass, reports three heights to an optional listener: the
 * largest it has had, the one offered on the previous pass and the one offered now. A listener can
 * compare a shrinking height against the maximum.
 */
package com.fentara.tip.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutForKeyboard extends LinearLayout {

    int maxHeight = 0;
    int lastHeight;


    public LinearLayoutForKeyboard(Context context) {
        super(context);
    }

    public LinearLayoutForKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onLayout(boolean p_Changed, int p_Left, int p_Top, int p_Right, int p_Bottom) {
        super.onLayout(p_Changed, p_Left, p_Top, p_Right, p_Bottom);
    }

    @Override
    protected void onMeasure(int p_WidthMeasureSpec, int p_HeightMeasureSpec) {
        int measuredHeight = View.MeasureSpec.getSize(p_HeightMeasureSpec);
        if (listener != null) {
            // Called before lastHeight is updated; on the first pass lastHeight is 0, and
            // maxHeight stays 0 until onSizeChanged runs.
            listener.onMeasured(maxHeight, lastHeight, measuredHeight);
        }
        lastHeight = measuredHeight;
        super.onMeasure(p_WidthMeasureSpec, p_HeightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > maxHeight) {
            maxHeight = h;
        }
    }

    public MeasureListener listener;

    public interface MeasureListener {
        void onMeasured(int maxHeight, int lastHeight, int currentHeight);
    }

}
