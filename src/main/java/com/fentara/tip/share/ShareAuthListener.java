package com.fentara.tip.share;

import android.content.Context;
import android.os.Handler;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Hands a QQ share result to the screen's handler: 113 done, 114 failed, 115 cancelled.
 */
public class ShareAuthListener implements IUiListener {
    private Handler handler;

    public ShareAuthListener(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onComplete(Object response) {
        handler.sendEmptyMessage(113);
    }

    @Override
    public void onError(UiError error) {
        handler.sendEmptyMessage(114);
    }

    @Override
    public void onCancel() {
        handler.sendEmptyMessage(115);
    }
}
