package com.fentara.tip.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * viewPager多页面切换特效
 */

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static float minScale = 0.9f;

    @Override
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // Pages outside [-1, 1] are hidden and kept at minimum scale, ready to scale up as they
        // enter.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
            view.setScaleX(minScale);
            view.setScaleY(minScale);

        } else if (position <= 1) { // [-1,1]

            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
            // Example: a 1000x2000 page at position -0.05 gets scale 0.95, horzMargin 25 and
            // vertMargin 50, so the translation is 25 - 25 = 0.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            // Scale the page down (between minScale and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Fade the page relative to its size.
            float temp = (scaleFactor - minScale) / (1 - minScale);
            // This works out to alpha == scaleFactor. For example, scale 0.95 gives temp 0.5, and
            // 0.9 + 0.5 * 0.1 = 0.95.
            view.setAlpha(minScale + temp * (1 - minScale));
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        }
    }

}
