/*
 * Receives results that the WeChat SDK delivers to this activity, both at creation and through
 * later intents, and turns each response's error code into a short toast, such as share succeeded,
 * denied or cancelled, before closing. onCreate builds the API object from the app id in resources
 * and hands it the launch intent. onNewIntent reuses that same object, so it relies on onCreate
 * having run first. Incoming requests are ignored.
 */
package com.fentara.tip.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentara.tip.R;
import com.fentara.tip.util.Logger;
import com.fentara.tip.util.ToastHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_appid));
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.logInfo("---weixin request---", "=====" + resp.errCode + "=====" + resp.errStr);
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            ToastHelper.showToast(this, "分享成功");
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            ToastHelper.showToast(this, "分享被拒绝");
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            ToastHelper.showToast(this, "分享取消");
            break;
        default:
            ToastHelper.showToast(this, "分享驳回");
            break;
        }
        // Finishes after every response, whatever its error code.
        this.finish();
    }

}
