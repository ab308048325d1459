/*
 * Shows an image rendered from the user's text and sends that image to share targets. Tapping the
 * image opens TextActivity with the current TextHolder. The edited holder returns through
 * onActivityResult, and onResume renders a new bitmap from it, or loads a bundled sample image
 * when there is no text yet. The floating share menu passes the tapped item's index to
 * shareByType. That method sends the current bitmap to the system share sheet, the gallery, QQ,
 * WeChat or Weibo. The 'tipsetting' preferences, which FlashActivity seeds on first launch, decide
 * whether a share also saves to the gallery and whether Weibo posts carry a link card.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentara.tip.widget.fab.FabTagLayout;
import com.fentara.tip.widget.fab.FloatingActionButtonPlus;
import com.fentara.tip.R;
import com.fentara.tip.common.Constants;
import com.fentara.tip.model.TextHolder;
import com.fentara.tip.render.listener.ShareErrorListener;
import com.fentara.tip.share.ShareAuthListener;
import com.fentara.tip.share.TokenStore;
import com.fentara.tip.share.WeixinShareHelper;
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


public class EditF4Activity extends AppCompatActivity implements ShareErrorListener {
    /**
     * Request code passed to startActivityForResult whenever TextActivity is opened.
     */
    private static int requestCode = 449;
    private  String logTag = "--EditF4Activity->";
    /**
     * Text settings last returned by TextActivity. It is null until the editor is first opened;
     * while it is null or its text is empty, onResume shows the sample image.
     */
    private TextHolder textData;
    private IWeiboShareAPI weiboApi;
    private Tencent qqApi;
    private SharedPreferences prefs;
    private IWXAPI wxApi;//微信接口
    private WeixinShareHelper wechatShare;
    private String shareTitle = "来自文图的分享";
    /**
     * Set to true when a QQ, WeChat or Weibo share is dispatched.
     */
    private boolean sharing = false;
    private ImageView imageView;
    /**
     * The bitmap currently on screen, and the one that every share and save path uses. onResume
     * replaces it each time the activity comes back to the front.
     */
    private Bitmap bitmap;//图片
    private FloatingActionButtonPlus shareButton;
    private Toolbar toolbar;
    /**
     * Parameters for the most recent QQ share. A new Bundle is built each time a QQ item is
     * tapped.
     */
    private Bundle qqParams;

    //QQ分享结果回调
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // QQ shares hand this handler to ShareAuthListener. Here codes 113, 114 and 115 show
            // the success, rejected and cancelled toasts, and any other code is ignored.
            switch (msg.what) {
                case 113:
                    ToastHelper.showToast(EditF4Activity.this,"分享成功");
                    break;
                case 114:
                    ToastHelper.showToast(EditF4Activity.this,"分享驳回");
                    break;
                case 115:
                    ToastHelper.showToast(EditF4Activity.this,"分享取消");
                    break;
            }
        }
    };



    /**
     * @param bitmap
     * @return 创建ImageObject对象
     */
    private ImageObject toImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();

        try {
            // A zero-byte bitmap falls back to the app icon. A null bitmap throws on getByteCount
            // and lands in the catch, which also sets the app icon, so the post still carries an
            // image.
            if (bitmap.getByteCount() == 0) {
                imageObject.setImageObject(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_app));
            } else {
                imageObject.setImageObject(bitmap);
            }
        }catch(Exception e){
            imageObject.setImageObject(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_app));
        }

        return imageObject;
    }

    /**
     * @return 创建TextObject对象
     */
    private TextObject toTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * @return 创建WebpageObject对象。
     */
    private WebpageObject toWebpageObject(String text,String url) {
        WebpageObject mediaObject = new WebpageObject();
        // Each call generates a fresh GUID, so every card gets its own identifier. The thumbnail
        // is the app icon, not the shared bitmap, and the description is the app name.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = text;
        mediaObject.description = getResources().getString(R.string.app_name);
        // 设置 Bitmap 类型的图片到网页对象里,图标
        mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_app));
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "文图";
        return mediaObject;
    }


    /**
     * 发送消息到微博，一键分享图文
     *
     * @param hasText
     *            分享的内容是否有文本
     * @param hasImage
     *            分享的内容是否有图片
     * @param hasWebpage
     *            分享的内容是否有网页
     */
    private void sendMultiMessage(boolean hasText, String frontText, boolean hasImage, Bitmap srcImage, boolean hasWebpage,String webText,String webUrl) {
        Logger.logInfo("---weibo----","sendMultiMessage");
        // 1. 初始化微博的分享消息
         WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Each flag attaches one part of the message. With hasWebpage false, the message carries
        // only text and image; share index 6 sends this form when 'isshare' is off.
        if (hasText) {
            weiboMessage.textObject = toTextObject(frontText);
        }

        if (hasImage) {
            weiboMessage.imageObject = toImageObject(srcImage);
        }

        if (hasWebpage) {
            weiboMessage.mediaObject = toWebpageObject(webText,webUrl);
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // The transaction is the current time in milliseconds, so two requests sent in the same
        // millisecond would share an identifier.
        request.multiMessage = weiboMessage;

        // The auth info and the stored token travel with the request. The token is an empty string
        // when TokenStore has nothing saved.
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        Oauth2AccessToken accessToken = TokenStore.readAccessToken(this);
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        // 3. 发送请求消息到微博，唤起微博分享界面
        weiboApi.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

            // Errors and cancellation are ignored, so the user sees no toast for them.
            @Override
            public void onWeiboException(WeiboException e) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                // Parses the returned bundle and writes the token through TokenStore, so the next
                // share reads it back through readAccessToken.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                TokenStore.writeAccessToken(EditF4Activity.this, newToken);
                Toast.makeText(EditF4Activity.this, "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 具体分享方式
     * @param i
     */
    private void shareByType(int i){
        // i is the position of the tapped menu item: 0 opens the system share sheet, 1 saves to
        // the gallery, 2 and 3 share to QQ, 4 to a WeChat chat, 5 to WeChat moments and 6 to
        // Weibo. Only index 1 skips the network check. Any other index without a network opens the
        // error dialog, and indices above 6 do nothing.
        if(AppUtils.isNetworkAvailable(EditF4Activity.this)||i==1) {
            switch (i) {
                case 0:
                    ToastHelper.showToastWithDuration(EditF4Activity.this, "请稍后，正在准备分享数据...",3000L);
                    // If bitmap is null, the toast still shows but no chooser opens.
                    if (bitmap != null) {
                        // ACTION_SEND carries the file's FileProvider Uri, so the bitmap is first
                        // written to a cache file.
                        Uri uri = AppUtils.getFileUri(this, ImageStorage.saveBitmapToCache(bitmap, false));
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // This flag lets the app picked in the chooser read the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setType("image/*");
                        startActivity(Intent.createChooser(intent, "分享到"));
                    }
                    break;
                case 1:
                    // Saving needs no network, which is why index 1 passes the connectivity check.
                    // A null return is reported to the user as missing storage permission.
                    if (ImageStorage.saveBitmapToGallery(this, bitmap, false) != null) {
                        ToastHelper.showToast(this, "保存成功");
                    } else {
                        ToastHelper.showToast(this, "没有保存文件的权限");
                    }
                    break;
                case 2:
                    /*分享到QQ*/
                    ToastHelper.showToastWithDuration(EditF4Activity.this, "请稍后，正在准备分享数据...",3000L);
                    try {
                        sharing = true;
                        qqParams = new Bundle();
                        qqParams.putInt("req_type", 5);
                        // The bitmap is written to a cache file, and its path goes to QQ as
                        // imageLocalUrl. An empty path skips the QQ call and shows a refusal
                        // toast. saveIfEnabled runs in both cases, and the share result arrives
                        // later through the handler.
                        String path = ImageStorage.saveBitmapToCache(bitmap, false);
                        if (path.length() != 0) {
                            qqParams.putString("imageLocalUrl", path);
                            qqParams.putString("appName", "文图");
                            qqParams.putInt("req_type", 5);
                            qqParams.putInt("cflag", 1);
                            qqApi.shareToQQ(this, qqParams, new ShareAuthListener(this, handler));
                        } else {
                            ToastHelper.showToast(this, "分享被拒绝！");
                        }
                        saveIfEnabled();
                    } catch (Exception e) {
                        // Any exception while preparing or launching the share, including a null
                        // path, ends in the rejected toast.
                        e.printStackTrace();
                        ToastHelper.showToast(this, "分享驳回");
                    }
                    break;
                case 3:
                    /*分享到QQ*/
                    ToastHelper.showToastWithDuration(EditF4Activity.this, "请稍后，正在准备分享数据...",3000L);
                    try {
                        sharing = true;
                        qqParams = new Bundle();
                        qqParams.putInt("req_type", 5);
                        // Same steps as index 2, except that no cflag value is put into the
                        // bundle.
                        String path = ImageStorage.saveBitmapToCache(bitmap, false);
                        if (path.length() != 0) {
                            qqParams.putString("imageLocalUrl", path);
                            qqParams.putString("appName", "文图");
                            qqParams.putInt("req_type", 5);
                            qqApi.shareToQQ(this, qqParams, new ShareAuthListener(this, handler));
                        } else {
                            ToastHelper.showToast(this, "分享被拒绝！");
                        }
                        saveIfEnabled();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToast(this, "分享驳回");
                    }
                    break;
                case 4:
                    /*分享到微信*/
                    ToastHelper.showToastWithDuration(EditF4Activity.this, "请稍后，正在准备分享数据...",3000L);
                    try {
                        // This path needs the WeChat app. Without it, only the install toast
                        // shows, and neither the share nor the gallery save happens.
                        if (wechatShare.isWeixinInstalled()) {
                            sharing = true;
                            wechatShare.shareImageToSession(bitmap, this);
                            saveIfEnabled();
                        } else {
                            ToastHelper.showToast(this, "请先安装微信！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToast(this, "分享驳回");
                    }
                    break;
                case 5:
                    /*分享到微信*/
                    ToastHelper.showToastWithDuration(EditF4Activity.this, "请稍后，正在准备分享数据...",3000L);
                    try {
                        if (wechatShare.isWeixinInstalled()) {
                            sharing = true;
                            // Same as index 4, but the bitmap goes to the timeline, and
                            // shareImageToTimeline is not given this activity.
                            wechatShare.shareImageToTimeline(bitmap);
                            saveIfEnabled();
                        } else {
                            ToastHelper.showToast(this, "请先安装微信！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToast(this, "分享驳回");
                    }
                    break;
                case 6:
                    /*分享到微博*/
                    ToastHelper.showToastWithDuration(EditF4Activity.this, "请稍后，正在准备分享数据...",3000L);
                    try {
                        // Without the Weibo client, nothing is sent and nothing is saved.
                        if (weiboApi.isWeiboAppInstalled()) {
                            sharing = true;
                            // 'isshare' counts as true when unset. When true, the post also
                            // carries a webpage card that points to Constants.URL_MI. Either way,
                            // the post text is the share title wrapped in # marks.
                            if(prefs.getBoolean("isshare",true)) {
                                sendMultiMessage(true, "#" + shareTitle + "#", true, bitmap, true, "          #文图# 下载地址 >>>", Constants.URL_MI);
                            }else {
                                sendMultiMessage(true, "#" + shareTitle + "#", true, bitmap, false, "", Constants.URL_MI);
                            }
                            saveIfEnabled();
                        } else {
                            ToastHelper.showToast(this, "请先安装新浪微博客户端");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToast(this, "分享驳回");
                    }
                    break;
            }
        }else{
            AppUtils.showNetworkErrorDialog(this);
        }
    }


    private void initViews(){
        // Wires the share menu and the preview image. A tap on the image opens the text editor,
        // and a long press offers a save to the gallery.
        this.shareButton = (FloatingActionButtonPlus) this.findViewById(R.id.apv_fabplus_share);
        this.shareButton.setOnItemClickListener(this::onShareItemClick);
        this.imageView = (ImageView) this.findViewById(R.id.aef4_img);
        this.imageView.setOnClickListener(this::onEditClick);
        this.imageView.setOnLongClickListener(this::onImageLongClick);
    }


    void onEditClick(View view){
        this.openTextEditor();
    }
    void onBackClick(View view){

        CommonUtils.exitActivity(this);
    }
    /**
     * index is the item position inside the floating menu and is passed unchanged to shareByType.
     */
    void onShareItemClick(FabTagLayout tagView, int index){
        this.shareByType(index);
    }
    /**
     * Returning true consumes the long press, so it does not also fire the click that opens the
     * editor.
     */
    boolean onImageLongClick(View view){
        AppUtils.showMessageConfirmDialog(this,
                "提示",
                "将图片保存本地相册",
                "好的",
                this::onSaveConfirmed,
                "不了",
                (dialogInterface, which) -> dialogInterface.dismiss());
        return true;
    }
    /**
     * Same save-and-report logic as share index 1, then closes the dialog.
     */
    void onSaveConfirmed(DialogInterface dialogInterface,int i){
        if (ImageStorage.saveBitmapToGallery(this, bitmap, false) != null) {
            ToastHelper.showToast(this, "保存成功");
        } else {
            ToastHelper.showToast(this, "没有保存文件的权限");
        }
        dialogInterface.dismiss();
    }
    public void openTextEditor() {
        // A holder that already exists is sent as is, so the editor reopens with the last
        // settings.
        if(textData!=null) {
            Intent intent = new Intent(this, TextActivity.class).putExtra("text", this.textData);
            this.startActivityForResult(intent, EditF4Activity.requestCode);
            this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }else {
            // On the first open, a holder with defaults is built: empty text, size 18, line width
            // 33 and line spacing 16. It is stored in textData right away, so a later tap reuses
            // it even if the editor returned nothing.
            this.textData = new TextHolder(this);
            this.textData.setColor(R.color.colorFC_a_black);
            this.textData.setText("");
            this.textData.setSize(18);
            this.textData.setLineWidth(33);
            this.textData.setLineSpacing(16);
            Intent intent = new Intent(this, TextActivity.class).putExtra("text", this.textData);
            this.startActivityForResult(intent, EditF4Activity.requestCode);
            this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo(logTag,"---requestCode:"+requestCode);
        Logger.logInfo(logTag,"---result:"+resultCode);
        // Any returned intent replaces textData, whatever the request or result code. A null
        // intent keeps the previous text.
        if(data!=null) {
            // If the intent has no 'result' extra, textData becomes null, and onResume then shows
            // the sample image.
            this.textData = data.getParcelableExtra("result");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_edit_f4);

        //toolbar
        toolbar = (Toolbar)this.findViewById(R.id.sf4_toolbar);
        toolbar.setTitle(this.getResources().getString(R.string.style4));
        toolbar.setTitleTextAppearance(this, R.style.toolbar_title);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        // The same 'tipsetting' file that FlashActivity seeds. It supplies 'issave' and 'isshare'
        // to the share paths.
        prefs = this.getSharedPreferences("tipsetting", Context.MODE_PRIVATE);
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_appid));//微信API
        wechatShare = new WeixinShareHelper(this);
        // The share clients are created here, before initViews wires the menu, so each share index
        // finds its client in place when tapped.
        qqApi = Tencent.createInstance(getResources().getString(R.string.qq_appid), this);//QQAPI
        weiboApi = WeiboShareSDK.createWeiboAPI(this, getResources().getString(R.string.weibo_appkey));
        weiboApi.registerApp();
        // Any exception from this call is caught and dropped, so the screen still opens.
        try {
            c_2.a(this, "EditF4Activity");
        }catch(Exception e){
        }

        this.initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through CommonUtils.exitActivity, the same path as the toolbar arrow, and the
        // default key handling is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtils.exitActivity(this);
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        try {
            // Runs on first show and after each return from TextActivity, so edited text appears
            // without further wiring. Non-empty text is rendered by ImageLoader; otherwise the
            // bundled sample image becomes both the display and what sharing sends. A null text
            // throws and ends in the catch toast.
            if(textData!=null&&textData.getText().length() > 0){
                this.bitmap = ImageLoader.getInstance(this).createBitmap(textData,this);
                // A null render keeps the old image on screen, but bitmap itself is now null, so
                // share index 0 then opens nothing.
                if(bitmap!=null) {
                    imageView.setImageBitmap(bitmap);
                }
            }else{
                this.bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.style_4_edit);
                if(bitmap!=null){
                    imageView.setImageBitmap(bitmap);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastHelper.showToast(EditF4Activity.this,"oh my gad！你的打开方式竟然不对！！");
        }
    }
    @Override
    protected void onPause(){
        super.onPause();
        c_2.b();
    }

    /**
     * Called after a QQ, WeChat or Weibo share is dispatched. Here 'issave' counts as false when
     * unset. A failed save is only logged, so it does not undo a share that has already started.
     */
    private void saveIfEnabled(){
        try {
            if (prefs.getBoolean("issave", false)) {
                ImageStorage.saveBitmapToGallery(this, bitmap, false);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onShareError(int code){
        // OUT_OF_MEMORY gets its own message about freeing memory. NO_CONTENT, TEXT_FAILED and
        // IMAGE_FAILED all show one generic toast, and any other code shows nothing.
        switch(code){
            case OUT_OF_MEMORY:
                ToastHelper.showToast(EditF4Activity.this,"天呐，图片太大了，手机内存不够了，清理一下内存吧！");
                break;
            case NO_CONTENT:
                ToastHelper.showToast(EditF4Activity.this, "oh my gad！你的打开方式竟然不对！！");
                break;
            case TEXT_FAILED:
                ToastHelper.showToast(EditF4Activity.this, "oh my gad！你的打开方式竟然不对！！");
                break;
            case IMAGE_FAILED:
                ToastHelper.showToast(EditF4Activity.this, "oh my gad！你的打开方式竟然不对！！");
                break;
        }
    }
}
