package com.fentara.tip.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.fentara.tip.common.Constants;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.ImageStorage;

/**
 * Shares an image to a WeChat chat or to Moments by handing its cache file to WeChat's share
 * screens (the targets in Constants). The bitmap is not recycled: the screen still shows it.
 */
public class WeixinShareHelper {
    private Context context;

    public WeixinShareHelper(Context context) {
        this.context = context;
    }

    public boolean isWeixinInstalled() {
        return AppUtils.isPackageInstalled(context, Constants.PackageNameWeChat);
    }

    public void shareImageToSession(Bitmap bitmap, Activity activity) {
        activity.startActivity(shareIntent(activity, bitmap, Constants.ClassNameWeChatSingle));
    }

    public void shareImageToTimeline(Bitmap bitmap) {
        context.startActivity(shareIntent(context, bitmap, Constants.ClassNameWeChatCircle));
    }

    private Intent shareIntent(Context context, Bitmap bitmap, String className) {
        String path = ImageStorage.saveBitmapToCache(bitmap, false);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(Constants.PackageNameWeChat, className));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(context, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
