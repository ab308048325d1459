/*
 * Settings screen that shows stored options in its widgets and writes every change back. There are
 * three stores: two boolean flags in the "tipsetting" SharedPreferences file, a "1"/"0" copy of
 * the save flag in DiskCache, and the first WaterMark row loaded through LitePal's DataSupport.
 * onCreate sets up the toolbar and then calls initViews, which must run before any handler because
 * the handlers read the switches and labels it assigns. A tap on a whole row arrives in onClick,
 * which either flips the matching switch and saves it the same way the switch's own listener does,
 * or opens a dialog or another screen. The update row hands off to XiaomiUpdateAgent, and the
 * result comes back in onUpdateResult.
 */
package com.fentara.tip.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentara.tip.R;
import com.fentara.tip.common.Constants;
import com.fentara.tip.common.entity.WaterMark;
import com.fentara.tip.setting.FeedBackActivity;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.CommonUtils;
import com.fentara.tip.util.DiskCache;
import com.fentara.tip.util.Logger;
import com.fentara.tip.util.ToastHelper;
import com.fentara.tip.widget.mdview.MdSwitch;
import com.xiaomi.c.a.c_2;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import org.litepal.crud.DataSupport;

/**
 * 设置界面Activity
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These rows flip saveSwitch and shareSwitch from onClick, so a tap anywhere on the row has
     * the same effect as tapping the switch itself.
     */
    private LinearLayout shareItemLayout, saveItemLayout;//分享意图条目、保存图片意图条目
    /**
     * Each save reopens prefs and makes a new editor, so these fields hold only the latest handles
     * and carry no state from one call to the next.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private TextView versionText;//版本名称
    private LinearLayout feedbackLayout;//反馈条目
    private LinearLayout adListLayout;//插件列表条目
    private LinearLayout payLayout;//打赏支持条目
    private LinearLayout customLayout;//UI设置条目
    private MdSwitch saveSwitch;//保存的Switch
    private MdSwitch shareSwitch;//分享的Switch
    private LinearLayout devLayout;//开发者条目
    private LinearLayout storeLayout;//应用市场条目
    private LinearLayout updateLayout;//检查更新条目
    private LinearLayout shareLayout;//推荐分享条目
    private Toolbar toolbar;//Toolbar
    private MdSwitch waterMarkSwitch;//水印的Switch
    private TextView waterMarkText, waterMarkPosition;//水印文字、水印位置
    private String logTag = "--setting->";//Log的Tag

    /**
     * 显示版本名称
     */
    private void showVersion() {
        // If the version name cannot be read, the exception is swallowed and versionText keeps
        // whatever text the layout gave it.
        try {
            String version = "当前版本：" + AppUtils.getVersionName(SettingActivity.this);
            versionText.setText(version);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        versionText = (TextView) findViewById(R.id.as_txt_version);
        feedbackLayout = (LinearLayout) findViewById(R.id.as_layout_feedback);
        adListLayout = (LinearLayout) findViewById(R.id.as_layout_adlist);
        payLayout = (LinearLayout) findViewById(R.id.as_layout_pay);
        customLayout = (LinearLayout) findViewById(R.id.as_layout_custom);
        saveItemLayout = (LinearLayout) findViewById(R.id.as_layout_issave);
        shareItemLayout = (LinearLayout) findViewById(R.id.as_layout_isshare);
        devLayout = (LinearLayout) findViewById(R.id.as_layout_dev);
        storeLayout = (LinearLayout) findViewById(R.id.as_layout_goto_store);
        updateLayout = (LinearLayout) findViewById(R.id.as_layout_update);
        shareLayout = (LinearLayout) findViewById(R.id.as_layout_share);
        findViewById(R.id.as_layout_watermark).setOnClickListener(this);//水印显示
        findViewById(R.id.as_layout_watermark_text).setOnClickListener(this);//水印文字
        findViewById(R.id.as_layout_watermark_position).setOnClickListener(this);//水印位置

        //设置Click事件
        feedbackLayout.setOnClickListener(this);//反馈建议
        customLayout.setOnClickListener(this);//UI设置选项
        adListLayout.setOnClickListener(this);//插件列表
        payLayout.setOnClickListener(this);//打赏支持
        saveItemLayout.setOnClickListener(this);//保存意图设置
        shareItemLayout.setOnClickListener(this);//分享意图设置
        devLayout.setOnClickListener(this);//开发者设置
        storeLayout.setOnClickListener(this);//前往应用市场
        updateLayout.setOnClickListener(this);//检查更新
        shareLayout.setOnClickListener(this);//推荐分享

        //保存与分享意图的Switch开关
        saveSwitch = (MdSwitch) findViewById(R.id.as_switch_issave);
        shareSwitch = (MdSwitch) findViewById(R.id.as_switch_isshare);
        //读取设置文件的内容
        prefs = this.getSharedPreferences("tipsetting", MODE_PRIVATE);
        //设置状态
        saveSwitch.setChecked(prefs.getBoolean("issave", true));
        // Missing keys default to true, so on a fresh install both the save and the share switches
        // start checked.
        shareSwitch.setChecked(prefs.getBoolean("isshare", true));

        //Switch点击的监听事件
        saveSwitch.setOnClickListener(this::saveSaveSetting);
        // A tap on the switch widget itself saves its checked state directly, without going
        // through onClick.
        shareSwitch.setOnClickListener(this::saveShareSetting);

        //水印：WaterMark第0行，预览界面读取
        waterMarkSwitch = (MdSwitch) findViewById(R.id.as_switch_watermark);
        waterMarkText = (TextView) findViewById(R.id.as_txt_watermark_text);
        waterMarkPosition = (TextView) findViewById(R.id.as_txt_watermark_position);
        // Only the first WaterMark row is ever used. get(0) throws if the table is empty, so a row
        // must exist before this screen opens.
        WaterMark mark = DataSupport.findAll(WaterMark.class).get(0);
        waterMarkSwitch.setChecked(mark.isShow());
        waterMarkText.setText(mark.getTxt());
        // Positions are stored as Constants.LEFT_UP plus an index, and subtracting LEFT_UP turns
        // them back into an array index. For example, a stored value of LEFT_UP + 2 shows the
        // third label. A stored value outside the array's range throws here.
        waterMarkPosition.setText(getResources().getStringArray(R.array.setting_watermark_positions)[mark.getPosition() - Constants.LEFT_UP]);
        waterMarkSwitch.setOnClickListener(this::saveWaterMarkShow);
    }

    /**
     * 保存保存设置到新版本读取的DiskCache（"tip"中"save"为"1"时保存到相册）
     */
    private void saveSaveCache() {
        // Writes "1" when the switch is checked and "0" otherwise, under Constants.SAVE in the
        // Constants.TIP cache, next to the boolean preference.
        DiskCache.getInstance(this, Constants.TIP).put(Constants.SAVE, saveSwitch.isChecked() ? "1" : "0");
    }

    /**
     * 保存水印显示设置
     */
    void saveWaterMarkShow(View view) {
        // The row is read again instead of reusing the one from initViews. Only the show flag
        // changes, and the text and position keep whatever was last saved.
        WaterMark mark = DataSupport.findAll(WaterMark.class).get(0);
        mark.setShow(waterMarkSwitch.isChecked());
        mark.save();
    }

    /**
     * 输入水印文字
     */
    private void editWaterMarkText() {
        // The input starts with the current label text, so the user edits the existing watermark
        // text rather than typing it from nothing.
        EditText input = new EditText(this);
        input.setText(waterMarkText.getText());
        new AlertDialog.Builder(this).setTitle(R.string.setting_watermark_text).setView(input)
                .setPositiveButton("确定", (dialogInterface, which) -> {
                    // The text is saved only on the positive button; "取消" throws the edit away.
                    // Whatever was typed is stored as is, including an empty string.
                    WaterMark mark = DataSupport.findAll(WaterMark.class).get(0);
                    mark.setTxt(input.getText().toString());
                    mark.save();
                    waterMarkText.setText(mark.getTxt());
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * 选择水印位置（Constants.LEFT_UP..CENTER）
     */
    private void chooseWaterMarkPosition() {
        String[] positions = getResources().getStringArray(R.array.setting_watermark_positions);
        new AlertDialog.Builder(this).setTitle(R.string.setting_watermark_position)
                .setItems(positions, (dialogInterface, which) -> {
                    WaterMark mark = DataSupport.findAll(WaterMark.class).get(0);
                    // which is the zero-based index of the tapped item, so the first item stores
                    // LEFT_UP and the second stores LEFT_UP + 1. This is the inverse of the
                    // subtraction in initViews.
                    mark.setPosition(Constants.LEFT_UP + which);
                    mark.save();
                    waterMarkPosition.setText(positions[which]);
                }).show();
    }

    /**
     * 保存分享设置
     */
    void saveShareSetting(View view) {
        // Reopens the same "tipsetting" file. commit writes synchronously, so the flag is on disk
        // before this returns.
        prefs = this.getSharedPreferences("tipsetting", MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean("isshare", shareSwitch.isChecked());//记录状态
        editor.commit();
    }

    /**
     * 返回按钮
     */
    void onBackClick(View view) {
        CommonUtils.exitActivity(this);
    }

    /**
     * 打开系统设置
     */
    void openSettings(DialogInterface dialogInterface, int i) {
        // Used as the "打开WIFI" button of the mobile-data warning. The dialog is dismissed first,
        // then the system settings open.
        dialogInterface.dismiss();

        Intent intent = null;
        // On API levels above 10 the general settings screen opens. Older levels name the wireless
        // settings component directly and start it with a VIEW action.
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(
                    Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(comp);
            intent.setAction( "android.intent.action.VIEW");
        }
        startActivity(intent);
    }

    /**
     * 保存保存设置
     */
    void saveSaveSetting(View view) {
        // Same pattern as saveShareSetting, with one extra step: the DiskCache copy is updated
        // afterwards so the preference and the cache agree.
        prefs = this.getSharedPreferences("tipsetting", MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean("issave", saveSwitch.isChecked());//记录状态
        editor.commit();
        saveSaveCache();
    }

    /**
     * 启动插件列表
     */
    void openAdList(DialogInterface dialogInterface, int i) {
        // Used as the "我是土豪！" button of the mobile-data warning, opening the list even though the
        // device is not on WiFi.
        dialogInterface.dismiss();
        Intent intent = new Intent(this, AdListActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            //是否启用保存意图
            case R.id.as_layout_issave:
                // The row tap does not reach the switch, so the switch is flipped here by hand and
                // then saved exactly as in saveSaveSetting.
                if (saveSwitch.isChecked()) {
                    saveSwitch.setChecked(false);
                } else {
                    saveSwitch.setChecked(true);
                }
                prefs = SettingActivity.this.getSharedPreferences("tipsetting", MODE_PRIVATE);
                editor = prefs.edit();
                editor.putBoolean("issave", saveSwitch.isChecked());//记录状态
                editor.commit();
                saveSaveCache();
                break;
            //水印显示、文字与位置
            case R.id.as_layout_watermark:
                // The watermark row flips its switch the same way, then stores the new state
                // through saveWaterMarkShow.
                waterMarkSwitch.setChecked(!waterMarkSwitch.isChecked());
                saveWaterMarkShow(view);
                break;
            case R.id.as_layout_watermark_text:
                editWaterMarkText();
                break;
            case R.id.as_layout_watermark_position:
                chooseWaterMarkPosition();
                break;
            //是否启用分享意图
            case R.id.as_layout_isshare:
                // Same as the save row, except that only the "isshare" preference is written and
                // there is no DiskCache copy.
                if (shareSwitch.isChecked()) {
                    shareSwitch.setChecked(false);
                } else {
                    shareSwitch.setChecked(true);
                }
                prefs = SettingActivity.this.getSharedPreferences("tipsetting", MODE_PRIVATE);
                editor = prefs.edit();
                editor.putBoolean("isshare", shareSwitch.isChecked());//记录状态
                editor.commit();
                break;
            //跳转到定制UI界面
            case R.id.as_layout_custom:
                intent = new Intent(SettingActivity.this, CustomStyleActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            //跳转到开发者微博
            case R.id.as_layout_dev:
                intent = new Intent(SettingActivity.this, WebActivity.class).putExtra("url", "http://weibo.com/developer");
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            //跳转到打赏界面
            case R.id.as_layout_pay:
                intent = new Intent(SettingActivity.this, SupportActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            //跳转到插件列表界面
            case R.id.as_layout_adlist:
                // There are three outcomes. With no network, an error dialog appears. On WiFi, the
                // list opens at once. On any other connection, a three-button dialog offers to go
                // ahead (openAdList), to open settings (openSettings) or to cancel.
                if (AppUtils.isNetworkAvailable(this)) {
                    if (CommonUtils.isWifi(this)) { // WIFI则直接打开
                        intent = new Intent(SettingActivity.this, AdListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else {// 非WIFI则给出提示
                        CommonUtils.showAlertDialog(this, "网络提示", "加载界面需要消耗较多的数据流量，建议在wifi下查看！",
                                "我是土豪！", this::openAdList, "打开WIFI", this::openSettings, "那就算了",
                                (dialogInterface, which) -> dialogInterface.dismiss());
                    }
                }else {
                    AppUtils.showNetworkErrorDialog(this);
                }
                break;
            //跳转到反馈意见界面
            case R.id.as_layout_feedback:
                intent = new Intent(SettingActivity.this, FeedBackActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.as_layout_share:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Shares Constants.URL_MI as plain text through a system chooser titled "分享到".
                intent.putExtra(Intent.EXTRA_TEXT, Constants.URL_MI);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "分享到"));
                break;
            //启动应用市场下载界面
            case R.id.as_layout_goto_store:
                try {
                    String brand = Build.BRAND.toLowerCase();
                    if (brand.contains("mi")) {
                        openMarket();
                    } else {
                        openWebStore();
                    }
                } catch (Exception e) {
                    openWebStore();
                }
                break;
            //检查更新
            case R.id.as_layout_update:
                if (AppUtils.isNetworkAvailable(this)) {
                    // The automatic popup is turned off, so the agent's answer goes to
                    // onUpdateResult, which decides what the user sees.
                    XiaomiUpdateAgent.update(this);
                    XiaomiUpdateAgent.setUpdateAutoPopup(false);
                    XiaomiUpdateAgent.setUpdateListener(this::onUpdateResult);
                }else {
                    AppUtils.showNetworkErrorDialog(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 版本检测监听器
     *
     * @param resultCode 检测结果
     * @param response   更新信息
     */
    void onUpdateResult(int resultCode, UpdateResponse response) {
        // On 0 (a newer version exists), the check runs again with the popup on, so the agent
        // shows its own prompt. On 1 (already up to date), a toast is shown. Any other code is
        // ignored without a message.
        switch (resultCode) {
            //检查到新版本
            case 0:
                XiaomiUpdateAgent.update(SettingActivity.this);
                XiaomiUpdateAgent
                        .setUpdateAutoPopup(true); // 设置检查到新版本时是否自动弹出提示给用户
                break;
            //没有更新
            case 1:
                Logger.logInfo("-------------------", "-------已经是最新版本了-----");
                ToastHelper.showToast(SettingActivity.this, "已经是最新版本了！");
                break;
            default:
                break;
        }
    }

    /**
     * 打开应用市场下载
     */
    private void openMarket() {

        // Builds a market details link for this app's own package name.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 打开应用商店下载
     */
    private void openWebStore() {
        //在浏览器中打开下载地址
        Intent openintent = new Intent();
        // Opens Constants.URL_MI with a plain VIEW intent, for whatever app handles it, usually a
        // browser.
        openintent.setAction("android.intent.action.VIEW");
        Uri contentUrl = Uri.parse(Constants.URL_MI);
        openintent.setData(contentUrl);
        startActivity(openintent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);//设置布局

        //设置Toolbar
        toolbar = (Toolbar) findViewById(R.id.as_toolbar);
        toolbar.setTitle("设置");
        toolbar.setTitleTextAppearance(this, R.style.toolbar_title);
        setSupportActionBar(toolbar);
        // The toolbar arrow goes through onBackClick and CommonUtils.exitActivity, while the
        // hardware Back key is handled separately in onKeyDown.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键可用
        toolbar.setNavigationOnClickListener(this::onBackClick);

        // 统计模块
        try {
            // Any exception from this call is swallowed so that the screen still opens.
            c_2.a(this, "SettingActivity");
        } catch (Exception e) {

        }

        //初始化View
        initViews();

        //显示版本号
        showVersion();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with in_from_left/out_to_right, the reverse of the forward transitions
        // used in onClick. It returns false once handled, and every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计模块
        c_2.b();
    }
}
