/*
 * Splash screen that shows a full-screen layout, then after 777 ms starts MainActivity and
 * finishes itself, while the back key is consumed with no action.
 */
package com.fentara.tip.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.fentara.tip.R;
import com.fentara.tip.common.base.TipBaseActivity;

public class FlashActivity extends TipBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        // 设置全屏
        setFullScreen(true);
        // 短暂延时后进入主界面
        Handler mHandler = new Handler(getMainLooper());
        // The Handler runs on the main looper, so the Runnable runs on the UI thread. finish
        // removes the splash so back from MainActivity does not return here.
        mHandler.postDelayed(() -> {
            startTipActivity(MainActivity.class);
            finish();
        }, 777);
    }

    /**
     * 取消返回键的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 重写onKeyDown，当返回键按下时将不执行任何操作
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
