// Stand-in for NavigationTabStrip: a row of titles with a strip under the selected one; it follows the ViewPager, and tapping a title selects that page.
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NavigationTabStrip extends View implements ViewPager.OnPageChangeListener {

    /**
     * The colours are fixed in this stub, and the constructor passes its XML attributes only to
     * View; the library reads the active, inactive and strip colours and the title size from its
     * attributes and setters.
     */
    private static final int ACTIVE_COLOR = 0xFFFFFFFF;
    private static final int INACTIVE_COLOR = 0x99FFFFFF;
    private static final int STRIP_COLOR = 0xFF3F51B5;

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String[] titles = new String[0];
    private ViewPager viewPager;
    private int selectedIndex;
    private float touchDownX;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        stripPaint.setColor(STRIP_COLOR);
    }

    public void setTitles(String... titles) {
        this.titles = titles;
        invalidate();
    }

    /** Follows the pager's page from now on; its current page is selected at once. */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        selectedIndex = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : Math.round(48 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.length == 0) {
            return;
        }
        float cell = (float) getWidth() / titles.length;
        float baseline = getHeight() / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2;
        for (int i = 0; i < titles.length; i++) {
            titlePaint.setColor(i == selectedIndex ? ACTIVE_COLOR : INACTIVE_COLOR);
            canvas.drawText(titles[i], cell * i + cell / 2, baseline, titlePaint);
        }
        float stripHeight = 3 * density;
        canvas.drawRect(cell * selectedIndex, getHeight() - stripHeight, cell * (selectedIndex + 1), getHeight(), stripPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (titles.length > 0 && getWidth() > 0) {
                    int index = (int) (touchDownX / ((float) getWidth() / titles.length));
                    select(Math.max(0, Math.min(titles.length - 1, index)));
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        } else {
            selectedIndex = index;
            invalidate();
        }
    }

    /**
     * Has an empty body in this stub, so the strip only jumps once a page is selected; the library
     * moves it along with the pager's scroll.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
