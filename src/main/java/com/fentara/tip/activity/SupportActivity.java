/*
 * Donation screen with two payment QR-code images. A long press on either image vibrates and shows
 * a confirmation dialog. On "继续", the matching handler saves that code's bitmap to the gallery and
 * then tries to start the payment app. If the app cannot be started, a toast replaces the jump,
 * but the code has already been saved.
 */
package com.fentara.tip.activity;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.fentara.tip.R;
import com.fentara.tip.common.Constants;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.CommonUtils;
import com.fentara.tip.util.ImageStorage;
import com.fentara.tip.util.ToastHelper;
import com.xiaomi.c.a.c_2;

/**
 * 打赏支持界面，长按二维码可保存到相册并打开「支付宝」或「微信」
 */
public class SupportActivity extends AppCompatActivity {

    private ImageView aliImage, weixinImage;//支付宝、微信
    private Toolbar toolbar;//Toolbar

    /**
     * 保存到相册
     *
     * @param res 图片资源ID
     */
    private void saveQrCode(int res) {
        try {
            // Decodes the image from the app's resources, saves it through ImageStorage, then
            // recycles it, since it is used nowhere else. Any exception is only printed, so the
            // caller goes on to launch the app anyway.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), res);
            ImageStorage.saveBitmapToGallery(this, bmp, false); // 保存到相册
            bmp.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        aliImage = (ImageView) findViewById(R.id.as_pay_ali);
        weixinImage = (ImageView) findViewById(R.id.as_pay_weixin);

        // 微信长按保存二维码
        weixinImage.setOnLongClickListener(this::onWeixinLongClick);

        // 支付宝长按保存二维码
        aliImage.setOnLongClickListener(this::onAliLongClick);
    }

    /**
     * 询问是否打开微信
     */
    boolean onWeixinLongClick(View view) {
        //震动反馈
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // A 50 ms vibration confirms the long press before the dialog appears.
        vibrator.vibrate(50);

        // 显示提示框
        AppUtils.showMessageConfirmDialog(this, "提示", "当前操作将直接打开微信，是否继续？",
                "继续", this::openWeixin, "不了", (dialogInterface, which) -> dialogInterface.dismiss());
        // Returning false tells the view that the long press was not consumed.
        return false;
    }

    /**
     * 打开支付宝
     */
    void openAlipay(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();// 关闭提示框

        // The code is saved before the app launches, so it is already in the gallery and can be
        // picked from there for scanning.
        saveQrCode(R.mipmap.pay_ali);

        // If no app handles this URI, or starting it fails, the catch shows a toast instead.
        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");//支付宝扫一扫
            Intent alipay = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(alipay);
        } catch (Exception e) {
            ToastHelper.showToast(this, "无法跳转到支付宝，请安装最新版本支付宝或手动打开支付宝！");
        }
    }

    /**
     * 询问是否打开支付宝
     */
    boolean onAliLongClick(View view) {
        //震动反馈
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(50);

        // 显示提示框
        AppUtils.showMessageConfirmDialog(this, "提示", "当前操作将直接打开支付宝，是否继续？",
                "继续", this::openAlipay, "不了", (dialogInterface, which) -> dialogInterface.dismiss());
        return false;
    }

    /**
     * 返回按钮
     */
    void onBackClick(View view) {
        CommonUtils.exitActivity(this);
    }

    /**
     * 打开微信
     */
    void openWeixin(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();// 关闭提示框

        saveQrCode(R.mipmap.pay_weixin);

        try {
            //打开微信
            Intent in = SupportActivity.this.getPackageManager().getLaunchIntentForPackage(Constants.PackageNameWeChat);
            startActivity(in);
        }catch (Exception e) {
            ToastHelper.showToast(this, "无法跳转到微信，请安装最新版本微信或手动打开微信！");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        //设置Toolbar
        toolbar = (Toolbar) findViewById(R.id.as_toolbar);
        toolbar.setTitle("打赏支持");
        toolbar.setTitleTextAppearance(this, R.style.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键可用
        toolbar.setNavigationOnClickListener(this::onBackClick);

        // 统计模块
        try {
            c_2.a(this, "SupportActivity");
        } catch (Exception e) {
        }

        //初始化View
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves through CommonUtils.exitActivity, the same path as the toolbar arrow.
            CommonUtils.exitActivity(this);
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
