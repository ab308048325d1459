/*
 * Runs the main screen: four style preview pages in a swipeable pager tied to a tab strip, plus a
 * toolbar menu that opens other screens. onCreate seeds first-run flags in the "tipsetting"
 * preferences before building the views, and onStart then reads one of those flags to offer the
 * help screen once. The hot-list menu item checks connectivity first; on a non-Wi-Fi connection it
 * shows a three-button dialog whose buttons call openAdList, openWifiSettings or just dismiss.
 * Pressing back twice within two seconds closes the app.
 */
package com.fentara.tip.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.fentara.tip.R;
import com.fentara.tip.adapter.MainPagerAdapter;
import com.fentara.tip.setting.FeedBackActivity;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.CommonUtils;
import com.fentara.tip.util.Logger;
import com.fentara.tip.util.ZoomOutPageTransformer;
import com.fentara.tip.widget.BounceBackViewPager;
import com.xiaomi.c.a.c_2;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity{
    private String logTag = "---Main---";
    private NavigationTabStrip tabStrip;
    /**
     * Holds the four inflated pages; their order in this list is the pager's page order and must
     * match the four tab titles.
     */
    private ArrayList<View> pageViews;
    //用来放置界面图片
    private BounceBackViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private SharedPreferences prefs;
    private Toolbar toolbar;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;

    /**
     * Relies on setContentView having run already, because every view here is looked up with
     * findViewById.
     */
    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleMarginStart(AppUtils.dpToPx(this, 16.0F));
        toolbar.setTitleTextAppearance(this, R.style.toolbar_title);
        // findViews
        viewPager = (BounceBackViewPager) findViewById(R.id.main_viewpager);

        LayoutInflater mLi = getLayoutInflater();
        pageViews = new ArrayList<>();
        // Pages are inflated without a parent so the adapter can attach them; tags 1 to 4 record
        // each page's style number.
        View view1 = mLi.inflate(R.layout.layout_main_item, null);
        view1.setTag(1);
        ((ImageView) view1.findViewById(R.id.lmi_img)).setImageResource(R.mipmap.style_1);

        View view2 = mLi.inflate(R.layout.layout_main_item, null);
        view2.setTag(2);
        ((ImageView) view2.findViewById(R.id.lmi_img)).setImageResource(R.mipmap.style_2);

        View view3 = mLi.inflate(R.layout.layout_main_item, null);
        view3.setTag(3);
        ((ImageView) view3.findViewById(R.id.lmi_img)).setImageResource(R.mipmap.style_3);

        // The fourth page uses a different layout but must still contain an lmi_img view, or the
        // cast on the next line fails.
        View view4 = mLi.inflate(R.layout.layout_main_item_fors4, null);
        view4.setTag(4);
        ((ImageView) view4.findViewById(R.id.lmi_img)).setImageResource(R.mipmap.style_4);
        pageViews.add(view1);
        pageViews.add(view2);
        pageViews.add(view3);
        pageViews.add(view4);

        pagerAdapter = new MainPagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every page alive whichever one is selected, so pages
        // are never re-created while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        tabStrip = (NavigationTabStrip) findViewById(R.id.main_nts);
        tabStrip.setTitles(getResources().getString(R.string.style1), getResources().getString(R.string.style2),
                getResources().getString(R.string.style3), getResources().getString(R.string.style4));
        // Called after the adapter is set so the strip links to a pager that already has its four
        // pages.
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    void openWifiSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent;
        // API 11 and above open the general settings screen; older versions target the wireless
        // settings component directly.
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
        }
        startActivity(intent);
    }

    /**
     * Button handler for the data-usage dialog; it closes the dialog before opening the list
     * screen.
     */
    void openAdList(DialogInterface dialog, int which) {
        dialog.dismiss();
        startActivity(new Intent(this, AdListActivity.class));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    void openHelp(DialogInterface dialog, int which) {
        startActivity(new Intent(this, HelpActivity.class));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        prefs = getSharedPreferences("tipsetting", Context.MODE_PRIVATE);
        // isfirst defaults to true, so a fresh install with no stored key seeds the defaults once
        // and then sets isfirst to false; commit writes synchronously, so onStart reads the new
        // isfirstuse value on this launch.
        if(prefs.getBoolean("isfirst", true)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isshare", true);
            editor.putBoolean("issave", true);
            editor.putBoolean("isfirst", false);
            editor.putBoolean("isfirstuse", true);
            editor.commit();
        }
        // Must follow setContentView, since setupViews looks up views from that layout.
        setupViews();
        Logger.logDebug("--Main-->","----mi satrt---");
        // Any exception from the update and tracking calls is only printed, so onCreate still
        // finishes and the screen stays usable.
        try {
            XiaomiUpdateAgent.update(MainActivity.this);
            //自动弹出更新对话框
            XiaomiUpdateAgent.setUpdateAutoPopup(true);
            c_2.a(this,"main");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logDebug("--Main-->","----mi end---");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item starts its screen with the same slide-in-from-right animation; unknown
        // ids do nothing here.
        switch (item.getItemId()) {
            case R.id.menu_setting:
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.menu_help:
                startActivity(new Intent(MainActivity.this, HelpActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.menu_about:
                startActivity(new Intent(MainActivity.this, WebActivity.class).putExtra("url", "http://profile.example/author"));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.menu_advice:
                startActivity(new Intent(MainActivity.this, FeedBackActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.menu_hot:
                // With no connection, the network error dialog is shown; with a connection other
                // than Wi-Fi, the user is warned about data use before the list loads.
                if (AppUtils.isNetworkAvailable(this)) {
                    if (CommonUtils.isWifi(this)) {
                        startActivity(new Intent(MainActivity.this, AdListActivity.class));
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else {
                        CommonUtils.showAlertDialog(this, "网络提示", "加载界面需要消耗较多的数据流量，建议在wifi下查看！",
                                "我是土豪！", (dialog, which) -> openAdList(dialog, which),
                                "打开WIFI", (dialog, which) -> openWifiSettings(dialog, which),
                                "那就算了", (dialog, which) -> dialog.dismiss());
                    }
                } else {
                    AppUtils.showNetworkErrorDialog(this);
                }
                break;
            default:
                break;
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//点击返回键时的事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: lastBackPressTime 0, press at 10000 ms gives 10000 > 2000, so the toast
            // shows and 10000 is stored; a press at 11500 gives 1500, so the app finishes; a press
            // at 12500 instead gives 2500 and would only show the toast again.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(MainActivity.this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
                lastBackPressTime  = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
                super.onBackPressed();
            }
            // Consuming the back key here stops the default handling from closing the screen on
            // the first press.
            return true;
        }
        // Every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        c_2.b();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isfirstuse defaults to false and is only set true by the first-run seeding in onCreate;
        // clearing it before showing the dialog means a later onStart, such as returning from the
        // help screen, never shows it again.
        if (prefs.getBoolean("isfirstuse", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isfirstuse", false);
            editor.commit();
            AppUtils.showMessageConfirmDialog(this, "提示", "第一次使用来看看使用说明吧！",
                    "好的", (dialog, which) -> openHelp(dialog, which),
                    "丑拒", (dialog, which) -> dialog.dismiss());
        }
    }
}
