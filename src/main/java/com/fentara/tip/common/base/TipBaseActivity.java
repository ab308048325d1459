package com.fentara.tip.common.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.fentara.tip.R;
import com.fentara.tip.common.Constants;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.ToastHelper;

/**
 * Base of the newer screens: toolbar, page changes with animation, toasts, a loading dialog, the
 * back check and sharing of a saved image.
 */
public class TipBaseActivity extends AppCompatActivity {

    /**
     * Share targets 1..5 (QQ, QZone, WeChat, Moments, Weibo): package, activity, app name.
     */
    private static final String[][] SHARE_TARGETS = {
            {Constants.PackageNameQQ, Constants.ClassNameQQ, "QQ"},
            {Constants.PackageNameQQZone, Constants.ClassNameQQZone, "QQ空间"},
            {Constants.PackageNameWeChat, Constants.ClassNameWeChatSingle, "微信"},
            {Constants.PackageNameWeChat, Constants.ClassNameWeChatCircle, "微信"},
            {Constants.PackageNameWeiBo, Constants.ClassNameWeiBo, "微博"}};

    private Toolbar toolbar;
    private boolean backEnabled = true;
    private ProgressDialog loadingDialog;

    /**
     * Uses the layout's Toolbar with id toolbar_simple as the action bar, titled title.
     */
    public void initToolbar(String title) {
        Toolbar bar = findViewById(R.id.toolbar_simple);
        bar.setTitle(title);
        setToolbar(bar);
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(backEnabled);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Shows or hides the toolbar's back arrow; may be called before the toolbar is set.
     */
    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void startTipActivity(Class<?> page) {
        startActivity(new Intent(this, page));
    }

    /**
     * Opens page sliding in from the right.
     */
    public void startPageWithAnim(Class<?> page) {
        startTipActivity(page);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Closes the screen sliding out to the right.
     */
    public void finishWithAnim() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Whether Back (key or toolbar arrow) may close the screen now; screens with unsaved work
     * override it.
     */
    public boolean isBackAllowed() {
        return true;
    }

    /**
     * Closes the screen for Back once it is allowed.
     */
    public void handleBack() {
        finishWithAnim();
    }

    @Override
    public void onBackPressed() {
        if (isBackAllowed()) {
            handleBack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 展示分享弹出窗: a tap on a channel (0 the chooser, 1..5 QQ, QZone, WeChat, Moments, Weibo)
     * goes to shareToChannel.
     */
    public void showSharePopup() {
        // There is no parent at inflate time because the PopupWindow supplies its own container,
        // hence the lint suppression.
        @SuppressLint("InflateParams") View pop = LayoutInflater.from(this).inflate(R.layout.popup_layout_share_for_merge_image, null);
        PopupWindow sharePopupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.findViewById(R.id.popup_share_layout_weibo).setOnClickListener(v -> shareToChannel(sharePopupWindow, 5));
        pop.findViewById(R.id.popup_share_layout_wechat_cir).setOnClickListener(v -> shareToChannel(sharePopupWindow, 4));
        pop.findViewById(R.id.popup_share_layout_wechat_fri).setOnClickListener(v -> shareToChannel(sharePopupWindow, 3));
        pop.findViewById(R.id.popup_share_layout_qq_zone).setOnClickListener(v -> shareToChannel(sharePopupWindow, 2));
        pop.findViewById(R.id.popup_share_layout_qq).setOnClickListener(v -> shareToChannel(sharePopupWindow, 1));
        pop.findViewById(R.id.popup_share_layout_other).setOnClickListener(v -> shareToChannel(sharePopupWindow, 0));

        CardView cardView = (CardView) pop.findViewById(R.id.popup_share_layout_root);
        // The card is half the decor view's measured width, e.g. a 1080 px window gives a 540 px
        // card.
        cardView.getLayoutParams().width = getWindow().getDecorView().getMeasuredWidth() / 2;

        // A non-null background is set alongside setOutsideTouchable so that outside touches close
        // the window. Colour 0 keeps it transparent.
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        sharePopupWindow.setAnimationStyle(R.style.popup_style_for_menu_second_item);
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setFocusable(true);

        // Passes 1F on dismiss, pairing with the 0.5F call made right after showing.
        sharePopupWindow.setOnDismissListener(() -> AppUtils.setWindowAlpha(TipBaseActivity.this, 1F));

        Rect visibleFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        // Below the status bar, visibleFrame.top is its height. For example, a 72 px bar plus a
        // 168 px toolbar anchors the popup 240 px down at the top right.
        int statusBarHeight = visibleFrame.top;
        int offset = statusBarHeight + getToolbar().getHeight();
        sharePopupWindow.showAtLocation(getToolbar(), Gravity.TOP | Gravity.RIGHT, 0, offset);
        //分享面板外半透明
        AppUtils.setWindowAlpha(this, 0.5F);
    }

    /**
     * Called with the popup and the channel tapped in it; the screens that show the popup make and
     * share their image here.
     */
    protected void shareToChannel(PopupWindow sharePopupWindow, int shareType) {
        sharePopupWindow.dismiss();
    }

    /**
     * Asks for the storage permission when it is missing: again after a refusal, else through the
     * dialog that leads to the app's settings. Request code 100 tags the storage request.
     */
    @TargetApi(23)
    protected void askStoragePermission() {
        if (!AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showLongToast("请授予权限后重试！");
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                AppUtils.showPermissionDialog(this, "读写手机存储");
            }
        }
    }

    public void showToast(String msg) {
        ToastHelper.showToast(this, msg);
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showLoading() {
        showLoadingText("加载中...");
    }

    /**
     * Shows the loading dialog with text, or changes the text of the one showing.
     */
    public void showLoadingText(String text) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(text);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    /**
     * Shares the image file at imagePath (ACTION_SEND through the FileProvider): type 0 opens the
     * chooser, 1..5 send to QQ, QZone, WeChat, Moments or Weibo when that app is installed.
     */
    public void shareImage(int type, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            showLongToast("图片生成失败，请重试！");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(this, imagePath));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (type == 0) {
            startActivity(Intent.createChooser(intent, "分享到"));
            return;
        }
        String[] target = SHARE_TARGETS[type - 1];
        if (!AppUtils.isPackageInstalled(this, target[0])) {
            showLongToast("未安装" + target[2] + "，无法分享！");
            return;
        }
        intent.setComponent(new ComponentName(target[0], target[1]));
        startActivity(intent);
    }
}
