/*
 * Turns a list of preview views into ViewPager pages that each open an editor when tapped. Each
 * view's tag is parsed as an integer, and the click handler maps 1 through 4 to EditF1Activity
 * through EditF4Activity with a slide-in transition. The page view itself is returned as the page
 * key, which isViewFromObject matches by identity.
 */
package com.fentara.tip.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fentara.tip.R;
import com.fentara.tip.activity.EditF1Activity;
import com.fentara.tip.activity.EditF2Activity;
import com.fentara.tip.activity.EditF3Activity;
import com.fentara.tip.activity.EditF4Activity;

import java.util.ArrayList;

public class MainPagerAdapter extends PagerAdapter {

    //这是一系列的视图
    private ArrayList<View> views;
    private Activity activity;

    public MainPagerAdapter(Activity activity, ArrayList<View> views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    //pageradapter里面自带的对于item的实例化方法
    public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // The listener is set again each time the page is instantiated, replacing the earlier
            // one, so a page brought back after destroyItem still opens its editor.
            view.setOnClickListener(v -> openEditorForTag(view, v));
            container.addView(view);
        return views.get(position);
    }

    //根据view的tag打开对应的编辑页面，tag无法解析时默认为1
    void openEditorForTag(View view, View v){
        int i = 1;
        // A null tag makes toString throw; the exception is caught and i stays 1, so
        // EditF1Activity opens.
        try {
            i = Integer.parseInt(view.getTag().toString());
        } catch (Exception e) {
        }
        //根据i的值确定跳入哪个activity
        switch (i) {
            case 1:
                //这里为intent的跳转。
                activity.startActivity(new Intent(activity, EditF1Activity.class));
                //调用的是overridePendingTransition（int enterAnim，int　exitAnim）
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 2:
                activity.startActivity(new Intent(activity, EditF2Activity.class));
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 3:
                activity.startActivity(new Intent(activity, EditF3Activity.class));
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 4:
                activity.startActivity(new Intent(activity, EditF4Activity.class));
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            // Numbers outside 1 to 4, such as a tag of "5", open nothing.
            default:
                break;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
