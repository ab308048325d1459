/*
 * Builds a preview bitmap from the images or texts passed in the launching Intent and lets the
 * user save it or share it to the system chooser, QQ, Qzone, WeChat, WeChat Moments or Weibo.
 * onCreate sets up the toolbar, the three sharing SDK clients, the "tipsetting" preferences and
 * the views. onStart then picks a loader by the "Style" extra, and that loader stores the result
 * in the shared bitmap field. Share and save actions, chosen from the floating button or a long
 * press, all read that field, and onDestroy recycles it. Render failures come back through
 * onShareError, and QQ results come back through shareHandler.
 */
package com.fentara.tip.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentara.tip.widget.fab.FabTagLayout;
import com.fentara.tip.widget.fab.FloatingActionButtonPlus;
import com.fentara.tip.R;
import com.fentara.tip.render.listener.ShareErrorListener;
import com.fentara.tip.model.ImageItem;
import com.fentara.tip.model.TextHolder;
import com.fentara.tip.share.ShareAuthListener;
import com.fentara.tip.share.TokenStore;
import com.fentara.tip.share.WeixinShareHelper;
import com.fentara.tip.common.AppConfig;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.CommonUtils;
import com.fentara.tip.util.ImageLoader;
import com.fentara.tip.util.ImageStorage;
import com.fentara.tip.util.Logger;
import com.fentara.tip.util.ToastHelper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.xiaomi.c.a.c_2;

import java.util.ArrayList;

/**
 * Implements ShareErrorListener so that the ImageLoader render calls, which receive this activity,
 * can report failures back as toasts.
 */
public class PreViewActivity extends AppCompatActivity implements ShareErrorListener {

    private String logTag = "--PreViewActivity-->";
    private FloatingActionButtonPlus fabPlus;
    private ImageView previewImage;
    /**
     * Holds the single rendered preview. Every share path, both save paths and saveIfEnabled read
     * it. It stays null when loading fails or never runs, and each onStart overwrites it.
     */
    private Bitmap bitmap = null;
    private IWXAPI wxApi;
    private Tencent tencent;
    /**
     * Set to true just before a QQ, Qzone, WeChat or Weibo share is started.
     */
    private boolean shareStarted = false;
    /**
     * Built fresh for each QQ or Qzone share and kept on the activity while the Tencent call runs.
     */
    private Bundle qqParams;
    /**
     * 微信分享助手
     */
    private WeixinShareHelper weixinHelper;
    /**
     * 微博分享api
     */
    private IWeiboShareAPI weiboApi;

    /**
     * 保存设置的偏好
     */
    private SharedPreferences preferences;

    private Toolbar toolbar;

    /**
     * 图片来源标识：文字单图，文字对图，正常图片
     */
    private int style = 0;

    /**
     * 要分享到的标题
     */
    private String shareTitle = "来自文图的分享";

    /**
     * Falls back to the app icon when the bitmap reports zero bytes or when reading it throws. A
     * null bitmap, for example, throws on getByteCount and lands in the catch, so Weibo always
     * receives some image.
     */
    private ImageObject buildImageObject(Bitmap img) {
        ImageObject imageObject = new ImageObject();
        try {
            if (img.getByteCount() == 0) {
                imageObject.setImageObject(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_app));
            } else {
                imageObject.setImageObject(img);
            }
        } catch (Exception e) {
            imageObject.setImageObject(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_app));
        }
        return imageObject;
    }

    /**
     * 获取文本消息对象。
     */
    private TextObject buildTextObject(String content) {
        TextObject textObject = new TextObject();
        textObject.text = content;
        return textObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     */
    private WebpageObject buildWebpageObject(String title, String link) {
        // Each call gets a new GUID as its identifier. The thumbnail is always the app icon, not
        // the shared image.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = getResources().getString(R.string.app_name);
        // 设置 Bitmap 类型的缩略图到网页对象里
        mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_app));
        mediaObject.actionUrl = link;
        mediaObject.defaultText = "文图";
        return mediaObject;
    }

    /**
     * Builds a WeiboMultiMessage from only the parts whose flag is true and wraps it in a request.
     * It then hands the request to the Weibo API together with AuthInfo and any stored token, and
     * the SDK opens the Weibo share screen.
     */
    private void sendMultiMessage(boolean hasText, String content, boolean hasImage, Bitmap bitmap, boolean hasWebpage, String shareTitle, String shareLink) {
        Logger.logInfo("---weibo----", "sendMultiMessage");
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            weiboMessage.textObject = buildTextObject(content);
        }
        if (hasImage) {
            weiboMessage.imageObject = buildImageObject(bitmap);
        }
        if (hasWebpage) {
            weiboMessage.mediaObject = buildWebpageObject(shareTitle, shareLink);
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // The transaction is the current time in milliseconds, so two requests made within the
        // same millisecond would carry the same id.
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // When no token has been stored, an empty token is passed and the SDK runs its
        // authorization flow. The listener below receives the result of that flow.
        Oauth2AccessToken accessToken = TokenStore.readAccessToken(this);
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        Logger.logInfo("---weibo----", "sendMultiMessage---next->");
        weiboApi.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                Logger.logInfo("---weibo----", "sendMultiMessage---WeiboException->"+e.getMessage());
            }

            @Override
            public void onComplete(Bundle bundle) {
                // A successful authorization is saved with TokenStore so that the next share can
                // pass the token directly instead of asking again.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                TokenStore.writeAccessToken(PreViewActivity.this, newToken);
                Toast.makeText(PreViewActivity.this,
                        "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onCancel() {
                Logger.logInfo("---weibo----", "sendMultiMessage---cancel---");
            }

        });
    }

    /**
     * Receives results from ShareAuthListener for QQ and Qzone shares. Code 113 shows "share
     * succeeded", 114 shows "share rejected", 115 shows "share cancelled", and any other code is
     * ignored.
     */
    public Handler shareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 113:
                    ToastHelper.showToast(PreViewActivity.this, "分享成功");
                    break;
                case 114:
                    ToastHelper.showToast(PreViewActivity.this, "分享驳回");
                    break;
                case 115:
                    ToastHelper.showToast(PreViewActivity.this, "分享取消");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dispatches on the floating-button position, 0 to 6. Every branch except saving first
     * requires a network connection. For example, type 4 while offline shows the network error
     * dialog and returns, while type 1 while offline still saves to the gallery.
     */
    private void shareByType(int type) {
        if (!AppUtils.isNetworkAvailable(PreViewActivity.this) && type != 1) {
            AppUtils.showNetworkErrorDialog(PreViewActivity.this);
            return;
        } else {
            switch (type) {
                case 0://系统默认分享
                    ToastHelper.showToastWithDuration(PreViewActivity.this, "请稍后，正在准备分享数据...", 3000L);
                    // The bitmap is written to a temp file first because ACTION_SEND is given the
                    // file's FileProvider Uri, not the bitmap itself.
                    Uri imageuri = AppUtils.getFileUri(PreViewActivity.this, ImageStorage.saveBitmapToCache(bitmap, false));
                    // FLAG_GRANT_READ_URI_PERMISSION lets the app the user picks in the chooser
                    // read the FileProvider Uri.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, imageuri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, "分享到"));
                    break;
                case 1: // 保存本地
                    // saveBitmapToGallery returning null is treated as failure and reported as
                    // missing storage permission.
                    boolean issave = ImageStorage.saveBitmapToGallery(PreViewActivity.this, bitmap, false) != null;
                    if (issave) {
                        ToastHelper.showToast(PreViewActivity.this, "保存成功");
                    } else
                        ToastHelper.showToast(PreViewActivity.this, "没有保存文件的权限");
                    break;
                case 2://分享到qq
                    ToastHelper.showToastWithDuration(PreViewActivity.this, "请稍后，正在准备分享数据...", 3000L);
                    try {
                        shareStarted = true;
                        qqParams = new Bundle();
                        qqParams.putInt("req_type", 5);
                        // The QQ SDK takes a local file path, so the bitmap is first written to
                        // the cache. An empty path means the write failed and ends in the refusal
                        // toast instead of a share.
                        String path = ImageStorage.saveBitmapToCache(bitmap, false);
                        if (path.length() != 0) {
                            qqParams.putString("imageLocalUrl", path);
                            qqParams.putString("appName", "文图");
                            qqParams.putInt("req_type", 5);
                            // req_type and cflag are passed to the Tencent SDK unchanged. This QQ
                            // branch sets cflag, and the Qzone branch below does not.
                            qqParams.putInt("cflag", 1);
                            tencent.shareToQQ(PreViewActivity.this, qqParams, new ShareAuthListener(PreViewActivity.this, shareHandler));
                        } else {
                            ToastHelper.showToast(PreViewActivity.this, "分享被拒绝！");
                        }
                        // Runs even when the cache write failed, so a gallery copy can still be
                        // made when the "issave" preference is on.
                        saveIfEnabled();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToast(PreViewActivity.this, "分享驳回");
                    }
                    break;
                case 3://分享到qqzone
                    ToastHelper.showToastWithDuration(PreViewActivity.this, "请稍后，正在准备分享数据...", 3000L);
                    try {
                        shareStarted = true;
                        qqParams = new Bundle();
                        // Uses the same shareToQQ call and the same parameters as case 2, minus
                        // cflag.
                        qqParams.putInt("req_type", 5);
                        String path = ImageStorage.saveBitmapToCache(bitmap, false);
                        if (path.length() != 0) {
                            qqParams.putString("imageLocalUrl", path);
                            qqParams.putString("appName", "文图");
                            qqParams.putInt("req_type", 5);
                            tencent.shareToQQ(PreViewActivity.this, qqParams, new ShareAuthListener(PreViewActivity.this, shareHandler));
                        } else {
                            ToastHelper.showToast(PreViewActivity.this, "分享被拒绝！");
                        }
                        saveIfEnabled();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToast(PreViewActivity.this, "分享驳回");
                    }
                    break;
                case 4://微信好友
                    // Same size check for WeChat friends, Moments and Weibo: the bitmap's
                    // allocation size divided by AppConfig.memoryUnit may not exceed 2. A bitmap
                    // above that limit is refused with a toast asking the user to save it and
                    // share it by hand.
                    if (bitmap.getAllocationByteCount() / AppConfig.memoryUnit > 2.0f) {
                        ToastHelper.showToastWithDuration(PreViewActivity.this, "图片超过分享限制，请保存后自行分享", 2000L);
                        return;
                    }
                    try {
                        // When WeChat is not installed, this branch neither shares nor shows a
                        // message.
                        if (weixinHelper.isWeixinInstalled()) {
                            shareStarted = true;
                            weixinHelper.shareImageToSession(bitmap, this);
                            saveIfEnabled();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToast(PreViewActivity.this, "分享驳回");
                    }

                    break;
                case 5://朋友圈

                    if (bitmap.getAllocationByteCount() / AppConfig.memoryUnit > 2.0f) {
                        ToastHelper.showToastWithDuration(PreViewActivity.this, "图片超过分享限制，请保存后自行分享", 2000L);
                        return;
                    }
                    ToastHelper.showToastWithDuration(PreViewActivity.this, "请稍后，正在准备分享数据...", 3000L);
                    try {
                        if (weixinHelper.isWeixinInstalled()) {
                            shareStarted = true;
                            weixinHelper.shareImageToTimeline(bitmap);
                            saveIfEnabled();
                        } else {
                            ToastHelper.showToast(PreViewActivity.this, "请先安装微信！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToast(PreViewActivity.this, "分享驳回");
                    }

                    break;
                case 6://微博分享
                    if (bitmap.getAllocationByteCount() / AppConfig.memoryUnit > 2.0f) {
                        ToastHelper.showToastWithDuration(PreViewActivity.this, "图片超过分享限制，请保存后自行分享", 2000L);
                        return;
                    }
                    ToastHelper.showToastWithDuration(PreViewActivity.this, "请稍后，正在准备分享数据...", 3000L);
                    try {

                        if (weiboApi.isWeiboAppInstalled()) {
                            shareStarted = true;
                            // The "isshare" preference defaults to true, which adds a webpage card
                            // to the post. With the default shareTitle, the post text is
                            // "#来自文图的分享#   #文图#" in both branches.
                            if (preferences.getBoolean("isshare", true))
                                sendMultiMessage(true, "#" + shareTitle + "#" + "   #文图#", true, bitmap, true, "下载地址 >>>", "http://app.mi.com/details?id=com.example.wentu");
                            else
                                sendMultiMessage(true, "#" + shareTitle + "#" + "   #文图#", true, bitmap, false, "", "http://app.mi.com/details?id=com.example.wentu");
                            saveIfEnabled();
                        } else {
                            ToastHelper.showToast(PreViewActivity.this, "请先安装新浪微博客户端");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToast(PreViewActivity.this, "分享驳回");
                    }

                    break;
            }
        }
    }

    /**
     * Must run after setContentView, because it looks up the preview ImageView and the share
     * button in that layout.
     */
    private void initViews() {
        previewImage = (ImageView) findViewById(R.id.apv_img_pre);
        previewImage.setOnLongClickListener(this::onLongClickImage);
        /**分享按钮**/
        fabPlus = (FloatingActionButtonPlus) findViewById(R.id.apv_fabplus_share);
        fabPlus.setOnItemClickListener(this::onFabItemClick);

    }

    /**
     * 读取传入的图片和文字并生成预览图
     */
    private void loadPickedImages() {
        try {
            ArrayList<ImageItem> userPickedImgs = getIntent().getParcelableArrayListExtra
                    ("o");
            // Detects the empty case: exactly two items, an image with an empty path followed by a
            // text holder with empty text. It then prompts the user and opens help, but rendering
            // still continues below.
            if (userPickedImgs.size() == 2
                    && userPickedImgs.get(0).isImage()
                    && !userPickedImgs.get(1).isImage()
                    && userPickedImgs.get(0).getImagePath().length() == 0
                    && userPickedImgs.get(1).getTextHolder().getText().length() == 0) {
                ToastHelper.showToast(PreViewActivity.this, "请先选择一张图片");
                CommonUtils.showHelp(PreViewActivity.this);
            }
            // Rendering failures inside the loader are reported through this activity's
            // onShareError. Exceptions thrown here, including a null list from a missing "o"
            // extra, reach the catch instead.
            bitmap = ImageLoader.getInstance(PreViewActivity.this).loadImageText(userPickedImgs,this);
            if (bitmap != null) {
                previewImage.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(PreViewActivity.this, "sorry，打开方式不对，修改一下文字再试一下吧！！");
        }
    }

    /**
     * Renders two text blocks side by side. When both are empty, sample poem text is placed in the
     * second block for rendering only and then cleared again, so the Intent's list is left as it
     * was received.
     */
    private void loadTextPair() {
        try {

            ArrayList<TextHolder> userPickedTexts = getIntent().getParcelableArrayListExtra("o");
            boolean isEmpty = false;
            // Example: two holders with texts "" and "" set isEmpty, so the second holder's text
            // becomes the sample for the render and is set back to "" afterwards.
            if (userPickedTexts.size() == 2 && userPickedTexts.get(0).getText().length() == 0 && userPickedTexts.get(1).getText().length() == 0) {
                isEmpty = true;
                userPickedTexts.get(1).setText("示例文字：\n秦时明月汉时关 万里长征人未还\n但使龙城飞将在 不教胡马度阴山");
            }
            bitmap = ImageLoader.getInstance(PreViewActivity.this).loadTextPair(userPickedTexts,this);
            if (bitmap != null) {
                previewImage.setImageBitmap(bitmap);
            }
            if (isEmpty) {
                userPickedTexts.get(1).setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(PreViewActivity.this, "sorry，打开方式不对，修改一下文字再试一下吧！！");
        }
    }

    /**
     * Same scheme for a single text holder. Here the sample text is cleared before the bitmap is
     * set on the view, which the two-text loader does after.
     */
    private void loadSampleTextImage() {
        try {
            ArrayList<TextHolder> userPickedTexts = getIntent().getParcelableArrayListExtra("o");
            boolean isEmpty = false;
            if (userPickedTexts.size() == 1 && userPickedTexts.get(0).getText().length() == 0) {
                isEmpty = true;
                userPickedTexts.get(0).setText("示例文字：\n秦时明月汉时关 万里长征人未还\n但使龙城飞将在 不教胡马度阴山");
            }
            bitmap = ImageLoader.getInstance(PreViewActivity.this).loadTextSingle(userPickedTexts,this);
            if (isEmpty) {
                userPickedTexts.get(0).setText("");
            }
            if (bitmap != null) {
                previewImage.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(PreViewActivity.this, "sorry，打开方式不对，修改一下文字再试一下吧！！");
        }
    }


    /**
     * 判断是否需要保存图片
     */
    private void saveIfEnabled() {
        try {
            // "issave" defaults to false, so automatic copies after sharing happen only once the
            // setting has been turned on. Save failures are swallowed, because the share has
            // already been started.
            boolean issave = preferences.getBoolean("issave", false);
            if (issave) {
                ImageStorage.saveBitmapToGallery(PreViewActivity.this, bitmap, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享异常处理
     */
    @Override
    public void onShareError(int code) {
        Logger.logInfo(logTag, "------------------code=" + code);
        // NO_CONTENT, TEXT_FAILED and IMAGE_FAILED all show the same "wrong way of opening" toast.
        // OUT_OF_MEMORY and TOO_LARGE get longer toasts with advice, and any other code is only
        // logged.
        switch (code) {
            case OUT_OF_MEMORY:
                ToastHelper.showToastWithDuration(PreViewActivity.this, "天呐，图片太大了，手机内存不够了，清理一下内存吧！", 3000L);
                break;
            case NO_CONTENT:
                ToastHelper.showToast(PreViewActivity.this, "oh my gad！你的打开方式竟然不对！！");
                break;
            case TEXT_FAILED:
                ToastHelper.showToast(PreViewActivity.this, "oh my gad！你的打开方式竟然不对！！");
                break;
            case IMAGE_FAILED:
                ToastHelper.showToast(PreViewActivity.this, "oh my gad！你的打开方式竟然不对！！");
                break;
            case TOO_LARGE:
                ToastHelper.showToastWithDuration(PreViewActivity.this, "图片过大，请关闭手机硬件加速或减小文字长度后重试！", 3000L);
                break;
        }
    }


    /**
     * The position of the tapped item is used directly as the share type passed to shareByType.
     */
    void onFabItemClick(FabTagLayout fabTagLayout, int position) {
        // 0--其他 1--保存 2--qq 3--qqzone 4--微信好友 5--微信朋友圈 6--微博
        shareByType(position);
    }

    /**
     * Vibrates for 50 ms and asks for confirmation before saving. "好的" runs onSaveConfirm and "不了"
     * only closes the dialog.
     */
    boolean onLongClickImage(View v) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(50);//震动50毫秒
        AppUtils.showMessageConfirmDialog(this, "提示", "将图片保存本地相册",
                "好的",
                this::onSaveConfirm,
                "不了", (dialog, which) -> dialog.dismiss());
        // Returning false tells the View system the long press was not consumed.
        return false;
    }

    void onSaveConfirm(DialogInterface dialog, int which) {
        // Same save-and-report logic as share type 1, followed by closing the confirmation dialog.
        boolean issave = ImageStorage.saveBitmapToGallery(PreViewActivity.this, bitmap, false) != null;
        if (issave)
            ToastHelper.showToast(PreViewActivity.this, "保存成功");
        else
            ToastHelper.showToast(PreViewActivity.this, "没有保存文件的权限");
        dialog.dismiss();
    }

    /**
     * The toolbar's up arrow opens the help screen instead of navigating back.
     */
    void onNavigationClick(View v) {
        CommonUtils.showHelp(PreViewActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_view_image);

        // 1--字-图 2--字-字 3--文字装图片
        style = getIntent().getIntExtra("Style", 1);
        /**系统工具栏**/
        toolbar = (Toolbar) findViewById(R.id.apv_toolbar);
        toolbar.setTitle("预览");
        toolbar.setTitleTextAppearance(this, R.style.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Navigation clicks go to onNavigationClick, which replaces the default up behaviour.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        /**微信分享**/
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_appid));
        // The WeChat installed check and the WeChat image shares all go through this helper.
        weixinHelper = new WeixinShareHelper(this);

        /**QQ分享**/
        tencent = Tencent.createInstance(getResources().getString(R.string.qq_appid), this);

        /**微博分享**/
        weiboApi = WeiboShareSDK.createWeiboAPI(this, getResources().getString(R.string.weibo_appkey));
        // The Weibo API must be registered before isWeiboAppInstalled or sendRequest are used in
        // shareByType.
        weiboApi.registerApp();
        // The "tipsetting" file holds the "issave" and "isshare" flags read when sharing.
        preferences = getSharedPreferences("tipsetting", Context.MODE_PRIVATE);
        try {
            c_2.a(PreViewActivity.this, "PreViewActivity");
        } catch (Exception ignored) {
        }
        // Views are bound last. The bitmap is built later in onStart, so the preview stays empty
        // until then.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Frees the preview's pixel memory. If no preview was built, the field is null and the
            // exception is swallowed.
            bitmap.recycle();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        c_2.b();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the preview is re-rendered each time the activity becomes
        // visible. A missing "Style" extra gives -1 and only a toast. Other values, such as 0, do
        // nothing.
        switch (getIntent().getIntExtra("Style", -1)) {
            case -1:
                ToastHelper.showToast(PreViewActivity.this, "oh my gad！你的打开方式竟然不对！！");
                break;
            case 1:
                loadSampleTextImage();
                break;
            case 2:
                loadTextPair();
                break;
            case 3:
                loadPickedImages();
                break;
        }
    }
}
