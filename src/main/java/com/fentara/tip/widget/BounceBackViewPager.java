package com.fentara.tip.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that follows the finger with a damped offset when dragged past its first or last
 * page, and springs back to its place on release.
 */
public class BounceBackViewPager extends ViewPager {

    /** Share of the finger movement that the pager follows while over-scrolled. */
    private static final float RATIO = 0.5f;
    private static final long BOUNCE_DURATION = 200;

    private float lastX;

    public BounceBackViewPager(Context context) {
        super(context);
    }

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getRawX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getRawX();
                animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates, because the view's own coordinates move with the translation.
                float dx = ev.getRawX() - lastX;
                lastX = ev.getRawX();
                float offset = getTranslationX();
                boolean atStart = dx > 0 && !canScrollHorizontally(-1);
                boolean atEnd = dx < 0 && !canScrollHorizontally(1);
                if (offset != 0 || atStart || atEnd) {
                    float next = offset + dx * RATIO;
                    // Dragging back past the resting place ends the bounce.
                    if (offset > 0 && next < 0 || offset < 0 && next > 0) {
                        next = 0;
                    }
                    setTranslationX(next);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getTranslationX() != 0) {
                    animate().translationX(0).setDuration(BOUNCE_DURATION).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
