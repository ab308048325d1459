// Stand-in for the WeChat SDK: the interface WXAPIFactory.createWXAPI returns.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
