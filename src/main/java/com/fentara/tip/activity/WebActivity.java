/*
 * Shows the page named by the "url" intent extra in a WebView and sets the toolbar title to the
 * page's title. When a page finishes loading, a 1.5-second delay runs and then the progress bar is
 * hidden and the WebView is shown. Links open inside the same WebView. Back first steps through
 * the page history and leaves the screen only when there is nothing to go back to. onStart warns
 * when there is no network but does not stop the load.
 */
package com.fentara.tip.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fentara.tip.R;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.CommonUtils;
import com.xiaomi.c.a.c_2;

/**
 * 网页显示Activity
 */
public class WebActivity extends AppCompatActivity {

    private Toolbar toolbar;//Toolbar
    private WebView webView;//网页View
    private ProgressBar loadingBar;//进度条显示加载中

    /**
     * 初始化View
     */
    private void initViews() {
        loadingBar = (ProgressBar) findViewById(R.id.web_loading);
        webView = (WebView) findViewById(R.id.web_webview);
        // The address comes only from the "url" extra; for example, SettingActivity passes its
        // developer page here.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);

        webView.setWebViewClient(new WebViewClient() {
            // Hides the progress bar and shows the WebView. Calling it more than once changes
            // nothing further.
            void showPage() {
                loadingBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            // This runs after each finished page load, and each time it schedules showPage for
            // 1500 ms later.
            @Override
            public void onPageFinished(WebView view, String url) {
                // 延时1.5s后显示网页
                new Handler().postDelayed(this::showPage, 1500);
                super.onPageFinished(view, url);
            }

            // Every link loads in this same WebView instead of an outside browser. Returning true
            // tells the WebView the load has been handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // Each page title replaces the initial "关于我" in the toolbar.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 为标题赋值
                toolbar.setTitle(title);
            }
        });
    }

    /**
     * 返回
     */
    void onBackClick(View view) {
        CommonUtils.exitActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);//设置布局

        //设置Toolbar
        toolbar = (Toolbar) findViewById(R.id.web_toolbar);
        toolbar.setTitle("关于我");
        toolbar.setTitleTextAppearance(this, R.style.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键可用
        toolbar.setNavigationOnClickListener(this::onBackClick);

        // 统计模块
        try {
            c_2.a(this, "WebActivity");
        } catch (Exception e) {
        }

        //初始化View
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the WebView's history first, and the screen exits only when there
            // is no earlier page.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                CommonUtils.exitActivity(this);
            }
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

    /**
     * onStart runs each time the screen becomes visible, so the network warning can show again on
     * return. Loading is not blocked.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 无网络时给出提示
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNetworkErrorDialog(this);
        }
    }
}
