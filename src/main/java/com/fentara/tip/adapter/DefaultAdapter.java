/*
 * Shows a fixed list of pre-built views as ViewPager pages: a page's view is added to the
 * container when it is instantiated, removed when it is destroyed, and returned as the page key.
 */
package com.fentara.tip.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 通用的PagerAdapter，每一页都是一个view。
 */
public class DefaultAdapter extends PagerAdapter {

    //视图列表，这里存的都是view
    private ArrayList<View> pages;

    public DefaultAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    //该方法用来生成每一项（每一页）的view，并加为容器的子view
    //实例化item
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the page view itself as its key, so an
        // identity comparison is enough.
        return view == object;
    }
}
