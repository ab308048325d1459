/*
 * Starts the help, web and support screens and checks the title, the loaded URL, the saved payment
 * image and the intent that follows. Then it feeds Weibo and WeChat result codes to their entry
 * activities and checks that each shows its toast and finishes at once.
 */
package com.fentara.tip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.fentara.tip.R;
import com.fentara.tip.TestStorage;
import com.fentara.tip.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Help, web and support screens; the Weibo and WeChat result handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void helpWebAndSupport() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("使用教程", ((Toolbar) help.findViewById(R.id.help_toolbar)).getTitle().toString());

        Intent url = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "http://127.0.0.1/about");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, url).setup().get();
        // The shadow WebView records the last URL loaded, so this shows the url extra is loaded
        // unchanged.
        assertEquals("http://127.0.0.1/about", shadowOf((WebView) web.findViewById(R.id.web_webview)).getLastLoadedUrl());

        // The support screen saves into the directory mountCard returns, which is counted below.
        File album = TestStorage.mountCard();
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        support.findViewById(R.id.as_pay_ali).performLongClick();
        // The long press only asks; the image is saved and the next intent started after the
        // positive button.
        OlderEditorsTest.confirm();
        assertEquals(1, album.listFiles().length);
        Intent pay = shadowOf(support).getNextStartedActivity();
        assertEquals("alipayqr", pay.getData().getScheme());
    }

    @Test
    public void shareResultHandlersToastAndFinish() {
        // Only the error-code extra is set; ERR_OK must give the success toast.
        Intent weibo = new Intent().putExtra(WeiboShareSDK.EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
        WBEntryActivity wb = Robolectric.buildActivity(WBEntryActivity.class, weibo).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(wb.isFinishing());

        // A user cancel gives the cancel toast, and both handlers are finishing right after setup.
        Intent weixin = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, weixin).setup().get();
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
    }
}
