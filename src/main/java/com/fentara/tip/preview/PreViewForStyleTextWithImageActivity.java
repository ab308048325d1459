/*
 * Builds a scrollable preview from the PreviewBody list carried in the launching intent, then
 * renders that preview to a bitmap for saving or sharing. onCreate reads the screen width and
 * calls initViews, which wires the floating share button and starts LoadPreviewTask. That task
 * inflates one text or image row per body and adds each row to contentLayout on the UI thread
 * while reporting percent progress. backgroundColor, imageDirty and imagePath are shared between
 * the color picker, the FAB listener and SaveOrShareTask: picking a color repaints the layout and
 * marks the image dirty, and a save or share captures scrollView, stores the file and records its
 * path.
 */
package com.fentara.tip.preview;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentara.tip.R;
import com.fentara.tip.common.AppConfig;
import com.fentara.tip.common.Constants;
import com.fentara.tip.common.base.TipBaseActivity;
import com.fentara.tip.common.entity.FontEntity;
import com.fentara.tip.common.entity.WaterMark;
import com.fentara.tip.common.entity.PreviewBody;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.ImageStorage;
import com.fentara.tip.widget.StrokeWaterTextView;
import com.fentara.tip.widget.fab.FabTagLayout;
import com.fentara.tip.widget.fab.FloatingActionButtonPlus;
import com.squareup.picasso.Picasso;

import es.dmoral.coloromatic.ColorOMaticDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 带样式和图片的预览页面逻辑实现
 *
 */

public class PreViewForStyleTextWithImageActivity extends TipBaseActivity {
    // 水印文本
    @BindView(R.id.txt_pre_water_mark)
    StrokeWaterTextView txtWaterMark;

    // 滚动页面
    private ScrollView scrollView;

    // 预览的主内容布局
    private LinearLayout contentLayout;

    // 内容布局背景颜色
    private int backgroundColor = -1;

    // 当前手机屏幕的宽度
    private int screenWidth = 0;

    // 是否需要重新生成预览图的标志
    private boolean imageDirty = true;

    // 预览图分享的临时存储地址
    private String imagePath = null;

    // 分享按钮
    private FloatingActionButtonPlus actionButton;

    private List<View> itemViews;

    /**
     * Marked for API 23 because the activity's shouldShowRequestPermissionRationale and
     * requestPermissions methods exist only from Android M.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_pre_add:
                // 添加颜色
                showColorPicker();
                break;

            // Without write permission, this either shows a toast and requests it with request
            // code 100, or opens the app's permission dialog when no rationale would be shown.
            // With permission but no bodies, it only shows a toast. Otherwise it runs a save-only
            // task, whose position 0 is never used for sharing.
            case R.id.menu_pre_save:
                // 保存
                if (!AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showLongToast("请授予权限后重试！");
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100);
                    } else {
                        AppUtils.showPermissionDialog(this, "读写手机存储");
                    }
                } else if (isBodyEmpty()) {
                    showToast("无内容可保存！");
                } else {
                    new SaveOrShareTask(0, true).execute();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 初始化视图并开始加载数据.
     */
    private void initViews() {
        itemViews = new ArrayList<>();
        scrollView = (ScrollView) findViewById(R.id.layout_pre_scroll);
        contentLayout = (LinearLayout) findViewById(R.id.layout_pre_linear);
        actionButton = (FloatingActionButtonPlus) findViewById(R.id.layout_pre_action_btn);

        // 配置FAB
        actionButton.setRotateValues(180);
        // When imageDirty is true, the layout is captured again before sharing. Otherwise the image
        // already saved at imagePath is reused.
        actionButton.setOnItemClickListener((FabTagLayout tagView, int position) -> {
            if (imageDirty) {
                // position is the index of the tapped FAB item and is passed on to shareImage as
                // the share target.
                new SaveOrShareTask(position, false).execute();
            } else {
                shareImage(position, imagePath);
            }
        });

        // 16 dp padding on every side; loadItems subtracts the same 16 dp twice from the screen
        // width so that images fit inside it.
        contentLayout.setPadding(AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 16),
                AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 16));

        // Only style 1 loads content, and only when the intent's "body" list is non-null and
        // non-empty. Any other style or an empty list just shows a toast and leaves contentLayout
        // empty.
        switch (getIntent().getIntExtra("style", 0)) {
            case 1:
                List<PreviewBody> bodies = getIntent().getParcelableArrayListExtra("body");

                if (bodies != null && bodies.size() > 0) {
                    new LoadPreviewTask().execute();
                } else {
                    showToast("Data loading failed...");
                }

                break;

            default:
                showToast("Data loading failed...");
                break;
        }
        // The initial -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
        contentLayout.setBackgroundColor(backgroundColor);
    }

    /**
     * 选择背景颜色.
     */
    private void showColorPicker() {
        // The picker opens on the current color in ARGB mode with a hex indicator. A selection
        // repaints the layout, rebuilds the watermark and marks the image dirty, so the next FAB
        // share captures the layout again.
        new ColorOMaticDialog.Builder()
                .initialColor(backgroundColor)
                .colorMode(es.dmoral.coloromatic.colormode.ColorMode.ARGB)
                .indicatorMode(es.dmoral.coloromatic.IndicatorMode.HEX)
                .showColorIndicator(true)
                .onColorSelected(color -> {
                    backgroundColor = color;

                    contentLayout.setBackgroundColor(backgroundColor);

                    updateWaterMark();

                    // 需要重新生成预览图
                    imageDirty = true;
                })
                .create()
                .show(getSupportFragmentManager(), "ColorPicker");
    }

    /**
     * 更新水印.
     */
    private void updateWaterMark() {
        // Hidden first so that a watermark whose show flag is off stays hidden; the view becomes
        // visible again only when the flag is set.
        txtWaterMark.setVisibility(View.GONE);

        // Reads the first stored WaterMark row. At least one row must exist, because get(0) on an
        // empty list throws IndexOutOfBoundsException.
        WaterMark waterMark = DataSupport.findAll(WaterMark.class).get(0);
        if (waterMark.isShow()) {
            txtWaterMark.setText(" " + waterMark.getTxt() + " ");
            txtWaterMark.setTextColor(Color.WHITE);
            txtWaterMark.setStrokeColor(Color.WHITE);
            txtWaterMark.setStrokeWidth(AppUtils.dpToPx(this, 1));
            // Wrap-content params anchor the watermark to one corner with a 6 dp inset from both
            // edges, or centre it. A position matching none of the five constants adds no rules,
            // so RelativeLayout places the view at the top left.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switch (waterMark.getPosition()) {
                case Constants.LEFT_UP:
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.setMargins(AppUtils.dpToPx(this, 6), AppUtils.dpToPx(this, 6), 0, 0);
                    break;
                case Constants.LEFT_DOWN:
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.setMargins(AppUtils.dpToPx(this, 6), 0, 0, AppUtils.dpToPx(this, 6));
                    break;
                case Constants.RIGHT_UP:
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, AppUtils.dpToPx(this, 6), AppUtils.dpToPx(this, 6), 0);
                    break;
                case Constants.RIGHT_DOWN:
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, 0, AppUtils.dpToPx(this, 6), AppUtils.dpToPx(this, 6));
                    break;
                case Constants.CENTER:
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
            }
            txtWaterMark.setLayoutParams(params);
            txtWaterMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 内容是否为空.
     *
     * @return 是：为空；否：不为空.
     */
    private boolean isBodyEmpty() {
        // Starts as true, so a missing list, an empty list or an exception while reading the extra
        // all count as no content.
        boolean b = true;
        try {
            List bodies = getIntent().getParcelableArrayListExtra("body");
            if (bodies != null && bodies.size() > 0) {
                b = false;
            }
        } catch (Exception e) {
            // ignore
        }
        return b;
    }


    /**
     * 加载预览的异步任务.
     */
    class LoadPreviewTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
            // Made invisible while rows are appended one by one; finishLoading makes it visible
            // again.
            contentLayout.setVisibility(View.INVISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // execute() is called with no arguments, so strings is empty; loadItems does not read
            // it.
            return loadItems(strings);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            updateProgress(progress);
        }

        @Override
        protected void onPostExecute(String s) {
            finishLoading(s);
        }

        /**
         * 加载所有的UI View.
         */
        protected String loadItems(String... strings) {
            // Runs on the worker thread. It inflates and styles views there but hands every
            // addView to the UI thread through runOnUiThread, which queues the rows in body order.
            // bodies is read again from the intent; initViews starts this task only after seeing
            // that list non-null and non-empty.
            List<PreviewBody> bodies = getIntent().getParcelableArrayListExtra("body");
            for (int i = 0; i < bodies.size(); i++) {
                // text view
                if (bodies.get(i).isEnabled()) {

                    View itemView = LayoutInflater.from(PreViewForStyleTextWithImageActivity.this)
                            .inflate(R.layout.item_pre_text, null);
                    TextView txt = (TextView) itemView.findViewById(R.id.item_pre_text_txt);

                    txt.setText(bodies.get(i).getStyle().getText());
                    // The editor keeps the color index in rotation and the size index in spacing.
                    // They are used directly as indexes, so they must be within the AppConfig lists.
                    txt.setTextColor(AppConfig.getTipColors().get(bodies.get(i).getStyle().getRotation()).getColor());
                    // For example, a spacing of 2 selects AppConfig.getFontSizes()[2], which
                    // setTextSize applies in sp.
                    txt.setTextSize(AppConfig.getFontSizes()[bodies.get(i).getStyle().getSpacing()]);



                    // The style is kept in alignment: 0 means plain, 1 bold, 2 italic through a
                    // -0.3 skew, and 3 both. Other values leave the paint unchanged. The text is
                    // set again so the view re-measures with the changed paint.
                    switch (bodies.get(i).getStyle().getAlignment()) {
                        case 0:
                            TextPaint tp = txt.getPaint();
                            tp.setFakeBoldText(false);//false为细体，true为粗体
                            tp.setTextSkewX(0);
                            txt.setText(txt.getText());
                            break;
                        case 1:
                            TextPaint tpBold = txt.getPaint();
                            tpBold.setFakeBoldText(true);//false为细体，true为粗体
                            tpBold.setTextSkewX(0);
                            txt.setText(txt.getText());
                            break;
                        case 2:
                            TextPaint tpItalics = txt.getPaint();
                            tpItalics.setFakeBoldText(false);//false为细体，true为粗体
                            tpItalics.setTextSkewX(-0.3f);
                            txt.setText(txt.getText());
                            break;
                        case 3:
                            TextPaint tpItalicsAndBold = txt.getPaint();
                            tpItalicsAndBold.setFakeBoldText(true);//false为细体，true为粗体
                            tpItalicsAndBold.setTextSkewX(-0.3f);
                            txt.setText(txt.getText());
                            break;
                    }
                    
                    // The text gravity is kept in size.
                    txt.setGravity(bodies.get(i).getStyle().getSize());


                    // 字体
                    List<FontEntity> fonts = AppUtils.loadFontList();
                    // The font index is kept in gravity. One that is negative or past the end of
                    // the font list falls back to Typeface.DEFAULT.
                    if (null != fonts && fonts.size() > bodies.get(i)
                            .getStyle().getGravity() && bodies.get(i)
                            .getStyle().getGravity() > -1) {
                        // For example, with three fonts a gravity of 2 uses fonts.get(2), while 3
                        // or -1 falls back to Typeface.DEFAULT.
                        txt.setTypeface(fonts.get(bodies.get(i)
                                .getStyle().getGravity()).getTypeface());
                    } else {
                        txt.setTypeface(Typeface.DEFAULT);
                    }

                    // 进度
                    publishProgress((i * 100 / bodies.size()) + "%");
                    // The progress value is the percent reached before this body. With 4 bodies
                    // the steps are 0%, 25%, 50% and 75%, and finishLoading then shows 100%.
                    runOnUiThread(() -> contentLayout.addView(itemView));
                } else {
                    // image view
                    View itemView = LayoutInflater.from(PreViewForStyleTextWithImageActivity.this)
                            .inflate(R.layout.item_pre_image, null);
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.item_pre_image_img);

                    // 只读取图片尺寸
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
                    // and allocates no pixel memory.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(bodies.get(i).getText(), options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    // 进度
                    publishProgress((i * 100 / bodies.size()) + "%");

                    // 主线程更新
                    int finalI = i;
                    // finalI copies the loop index because the lambda runs later on the UI thread
                    // and may only capture effectively final locals. The image is resized to the
                    // content width, screenWidth minus 16 dp on each side, with its height scaled
                    // to keep the aspect ratio. For example, on a 1080 px screen at 3x density the
                    // width is 1080 − 96 = 984, so a 2000x1500 image becomes 984x738.
                    // onlyScaleDown leaves smaller images at their own size.
                    runOnUiThread(() -> {
                        // 加载图片
                        Picasso.with(PreViewForStyleTextWithImageActivity.this)
                                .load(AppUtils.getFileUri(PreViewForStyleTextWithImageActivity.this, bodies.get(finalI).getText()))
                                .error(R.mipmap.ic_boxing_default_image)
                                .resize(screenWidth - AppUtils.dpToPx(PreViewForStyleTextWithImageActivity.this, 16) * 2, (int) (((double) ((screenWidth - AppUtils.dpToPx(PreViewForStyleTextWithImageActivity.this, 16) * 2) * imageHeight) / imageWidth)))
                                .onlyScaleDown()
                                .into(imageView);
                        contentLayout.addView(itemView);
                    });
                }
            }
            // onPostExecute passes this null on to finishLoading, which does not read it.
            return null;
        }

        /**
         * 完成所有的载入.
         */
        protected void finishLoading(String s) {
            // Called from onPostExecute, so it invokes the base hook itself.
            super.onPostExecute(s);
            showLoadingText("100%");
            // Shows 100% at once. After 250 ms on the main looper it places the watermark, hides
            // the loader and reveals the content.
            final Handler handler = new Handler(getMainLooper());
            handler.postDelayed(() -> {
                updateWaterMark();
                hideLoading();
                contentLayout.setVisibility(View.VISIBLE);
            }, 250);
        }

        /**
         * 当前进度的更新.
         */
        protected void updateProgress(String... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the percent string built in loadItems.
            showLoadingText(progress[0]);
        }
    }

    /**
     * 保存或分享的异步任务.
     */
    class SaveOrShareTask extends AsyncTask<String, String, String> {
        // 分享目标按钮的位置
        private int position;

        // 只保存
        private boolean saveToGallery;

        /**
         * position is the FAB item that was tapped. saveToGallery true means a save from the menu,
         * which never shares.
         */
        public SaveOrShareTask(int position, boolean saveToGallery) {
            this.position = position;
            this.saveToGallery = saveToGallery;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();

            // The preparing toast appears only for shares, not for plain saves.
            if (!saveToGallery) {
                showLongToast("正在准备分享图片...");
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            return saveImage(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            handleResult(s);
        }

        /**
         * 保存图片.
         *
         * @return 图片保存地址.
         */
        protected String saveImage(String... strings) {
            String imagePath = null;
            try {
                // 准备保存为位图
                Bitmap bitmap = captureLayout(scrollView);
                // imageDirty is false once a bitmap exists. The next assignment overrides it based
                // on whether a file was written.
                imageDirty = bitmap != null ? false : true;

                // 保存为图片
                if (saveToGallery) {
                    // A save from the menu always writes to the gallery. A share writes to the
                    // gallery only when AppUtils.isSaveEnabled allows it, and to the cache
                    // otherwise.
                    imagePath = ImageStorage.saveBitmapToGallery(PreViewForStyleTextWithImageActivity.this, bitmap, true);
                } else {
                    imagePath = AppUtils.isSaveEnabled(PreViewForStyleTextWithImageActivity.this) ?
                            ImageStorage.saveBitmapToGallery(PreViewForStyleTextWithImageActivity.this, bitmap, true) :
                            ImageStorage.saveBitmapToCache(bitmap);
                }

                imageDirty = imagePath != null ? false : true;
                // The local imagePath shadows the activity field, so the field is set through the
                // qualified name.
                PreViewForStyleTextWithImageActivity.this.imagePath = imagePath;
            } catch (Exception e) {
                // A failure in capture or in storage leaves the local path null, so null is
                // returned and handleResult treats the run as failed.
                e.printStackTrace();
            }
            return imagePath;
        }

        /**
         * 处理结果.
         */
        protected void handleResult(String s) {
            // Runs on the UI thread with the path returned by saveImage.
            super.onPostExecute(s);
            hideLoading();
            // After a run that wrote a file, FAB clicks reuse imagePath until the background
            // color changes.
            imageDirty = TextUtils.isEmpty(s);


            if (!saveToGallery) {
                showToast("开始分享！");
                // s is this run's path, null when saveImage threw.
                shareImage(position, s);
            } else {
                // The success message names DCIM/Tip, and it is shown whenever the path is
                // non-null.
                showLongToast(s != null ? "图片已保存至 DCIM/Tip 文件夹下！" : "图片保存失败，请重试！");
            }
        }
    }

    /**
     * 截屏.
     *
     * @param root 截屏的View.
     * @return 位图.
     */
    public Bitmap captureLayout(ViewGroup root) {
        // A ScrollView holds a single child, so this sum is the full height of the scrolled
        // content rather than the visible window. The width is the root's measured width.
        int height = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            height += root.getChildAt(i).getHeight();
        }
        // ARGB_8888 uses 4 bytes per pixel. For example, 1080x5000 takes about 21.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled with backgroundColor first, so areas the views leave transparent still show the
        // chosen background in the saved image.
        canvas.drawColor(backgroundColor);
        root.draw(canvas);

        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up txt_pre_water_mark
        // in it.
        setContentView(R.layout.activity_pre_view);

        ButterKnife.bind(this);

        // 设置 Toolbar
        initToolbar(getResources().getString(R.string.style_text_and_image) + "预览");

        // 获取屏宽
        WindowManager wm1 = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels. It must be set before initViews, which starts the load that
        // sizes images from it.
        screenWidth = wm1.getDefaultDisplay().getWidth();

        // 初始化视图，开始加载数据
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_pre supplies the add-color and save items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_pre, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
