/*
 * Screen that the Weibo client returns to after a share. It creates the share API from the app key
 * in resources, registers the app, and passes the intent to handleWeiboResponse, which reports
 * back through onResponse. Later results sent to an instance that is already running come in
 * through onNewIntent. onResponse shows at most one toast and then finishes in every case, so the
 * screen has no lasting UI of its own.
 */
package com.fentara.tip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentara.tip.R;
import com.fentara.tip.util.Logger;
import com.fentara.tip.util.ToastHelper;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

/**
 * 接收微博分享结果的Activity
 */
public class WBEntryActivity extends Activity implements IWeiboHandler.Response {
    /** 微博分享接口实例 */
    private IWeiboShareAPI weiboApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 创建微博分享接口实例
        weiboApi = WeiboShareSDK.createWeiboAPI(this, getResources().getString(R.string.weibo_appkey));

        // 注册应用到微博客户端
        weiboApi.registerApp();

        // Handles the intent that started this activity. Any share result in it is passed to
        // onResponse.
        weiboApi.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logInfo("---weibo----", "---callback new intent---");
        // 接收微博客户端返回的数据，结果回调到 onResponse
        setIntent(intent);
        // setIntent comes first so that later getIntent calls return this newer intent instead of
        // the one that started the activity.
        weiboApi.handleWeiboResponse(intent, this);
    }

    /**
     * 接收微博客户端返回的分享结果。
     *
     * @param baseResp 微博返回数据对象
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        Logger.logInfo("---weibo----", "---callback response---");
        // A null response, or an error code not listed below, shows no toast, but the activity
        // still finishes.
        if (baseResp != null) {
            switch (baseResp.errCode) {
                case WBConstants.ErrorCode.ERR_OK:
                    ToastHelper.showToast(WBEntryActivity.this, "分享成功");
                    break;
                case WBConstants.ErrorCode.ERR_CANCEL:
                    ToastHelper.showToast(WBEntryActivity.this, "分享取消");
                    break;
                case WBConstants.ErrorCode.ERR_FAIL:
                    ToastHelper.showToast(WBEntryActivity.this,
                            "分享失败" + "Error Message: " + baseResp.errMsg);
                    break;
            }
        }
        finish();
    }
}
