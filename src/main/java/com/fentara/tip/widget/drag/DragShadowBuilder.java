package com.fentara.tip.widget.drag;

import android.graphics.Canvas;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.View;

public class DragShadowBuilder extends View.DragShadowBuilder {
    
	/**
	 * Copied at construction, so later changes to the caller's Point do not move the touch anchor.
	 */
	final Point touchPoint = new Point();

    public DragShadowBuilder(View v, Point p) {
        super(v);
        touchPoint.set(p.x, p.y);
    }

    @Override
    public void onDrawShadow(@NonNull Canvas canvas) {
        super.onDrawShadow(canvas);
    }

    /**
     * Defines a callback that sends the drag shadow dimensions and touch point back to the
     * system.
     */
    @Override
    public void onProvideShadowMetrics(@NonNull Point size,
            @NonNull Point touch) {
        // The return value size is a Point whose x dimension is the width of the
        // shadow, and whose y dimension is the height of the shadow. Now, set the
        // dimensions of the drag shadow to be the dimensions of the View.
        View v = getView();
        // getView() returns null once the view is no longer referenced; then size and touch are
        // left unset.
        if (v != null) {
            size.set(v.getWidth(), v.getHeight());

            // Sets the size parameter's width and height values. These get back to
            // the system through the size parameter.
            // Sets the touch point's position to the point given at construction
            touch.set(touchPoint.x, touchPoint.y);
        }
    }

}
