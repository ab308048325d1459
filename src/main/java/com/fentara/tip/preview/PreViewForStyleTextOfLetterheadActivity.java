/*
 * Shows a letterhead-style preview of a styled text note and turns it into a shareable or saved
 * image. onCreate binds the views, then initViews fills the title and body from the intent, then
 * updateWaterMark places the stored watermark. Colour changes from the popup menu, the colour
 * dialogs and each image render all go through the shared imageDirty flag. When that flag is set,
 * the floating button renders a fresh image before sharing; otherwise it reuses savedImagePath.
 * SaveImageTask draws the layout off the UI thread and reports back on it.
 */
package com.fentara.tip.preview;

import android.Manifest;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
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
import com.fentara.tip.common.entity.PreviewBody;
import com.fentara.tip.common.entity.WaterMark;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.ImageStorage;
import com.fentara.tip.widget.StrokeWaterTextView;
import com.fentara.tip.widget.UnderLineTextView;
import com.fentara.tip.widget.fab.FloatingActionButtonPlus;

import es.dmoral.coloromatic.ColorOMaticDialog;
import es.dmoral.coloromatic.IndicatorMode;
import es.dmoral.coloromatic.colormode.ColorMode;

import java.util.List;

import org.litepal.crud.DataSupport;

public class PreViewForStyleTextOfLetterheadActivity extends TipBaseActivity {

    @BindView(R.id.layout_pre_linear)
    RelativeLayout          mLayout;

    @BindView(R.id.layout_pre_scroll)
    ScrollView              mScrollLayout;

    @BindView(R.id.layout_pre_action_btn)
    FloatingActionButtonPlus mFBtn;

    @BindView(R.id.txt_pre_title)
    TextView                txtPreTitle;

    @BindView(R.id.txt_pre_body)
    UnderLineTextView       txtPreBody;

    @BindView(R.id.layout_view_letter)
    View                    viewLine;

    @BindView(R.id.txt_pre_water_mark)
    StrokeWaterTextView     txtWaterMark;



    /**
     * Path of the last written image. The floating button reuses it only while imageDirty is
     * false.
     */
    private String savedImagePath  = null;
    private int    backgroundColor = Color.WHITE;
    private int    textColor       = AppConfig.themeColor;
    /**
     * Starts true so the first share always renders an image. Each colour change sets it again,
     * and each finished render clears it only when a file was written.
     */
    private boolean imageDirty = true;


    private void initViews() {
        mFBtn.setRotateValues(180f);
        // position is the share target chosen in the floating menu. It is passed through unchanged
        // to shareImage, either now or after SaveImageTask finishes.
        mFBtn.setOnItemClickListener((layout, position) -> {
            if (imageDirty) {
                new SaveImageTask(position, false).execute();
            } else {
                shareImage(position, savedImagePath);
            }


        });
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to a fixed default title.
        title = TextUtils.isEmpty(title) ? "信笺" : title;
        //标题
        txtPreTitle.setText(title);
        //背景
        mLayout.setBackgroundColor(backgroundColor);
        //正文
        PreviewBody body = getIntent().getParcelableExtra("body");
        // With no body extra or no style, the body keeps its layout defaults and only the title
        // and background are set.
        if (body != null && body.getStyle() != null) {
            // The trailing newline adds one blank line below the text before the captured image
            // ends.
            txtPreBody.setText(body.getStyle().getText() + "\n");
            // The editor keeps the color index in rotation and the size index in spacing. They
            // are used as given, so an index outside those lists throws.
            txtPreBody.setTextColor(AppConfig.getTipColors().get(body.getStyle().getRotation()).getColor());
            txtPreBody.setTextSize(AppConfig.getFontSizes()[body.getStyle().getSpacing()]);
            //设置粗体或者斜体
            switch (body.getStyle().getAlignment()) {
                case 0:
                    // Both paint properties are set in every case so no earlier bold or skew
                    // setting carries over.
                    TextPaint paint = txtPreBody.getPaint();
                    paint.setFakeBoldText(false);
                    paint.setTextSkewX(0);
                    // Setting the same text again makes the view lay out and redraw with the
                    // changed paint.
                    txtPreBody.setText(txtPreBody.getText());
                    break;
                case 1:
                    //粗体
                    TextPaint paint1 = txtPreBody.getPaint();
                    paint1.setFakeBoldText(true);
                    paint1.setTextSkewX(0);
                    txtPreBody.setText(txtPreBody.getText());
                    break;
                case 2:
                    //斜体
                    TextPaint paint2 = txtPreBody.getPaint();
                    paint2.setFakeBoldText(false);
                    // A negative skew slants glyph tops to the right, giving a synthetic italic
                    // for typefaces without one.
                    paint2.setTextSkewX(-0.3f);
                    txtPreBody.setText(txtPreBody.getText());
                    break;
                case 3:
                    //粗斜体
                    TextPaint paint3 = txtPreBody.getPaint();
                    paint3.setFakeBoldText(true);
                    paint3.setTextSkewX(-0.3f);
                    txtPreBody.setText(txtPreBody.getText());
                    break;

            }

            //设置对齐方式
            txtPreBody.setGravity(body.getStyle().getSize());
            //设置字体
            List<FontEntity> list = AppUtils.loadFontList();
            // The font index is kept in gravity and range-checked. A negative or too-large index,
            // or no font list, falls back to the default typeface.
            if (list != null && list.size() > body.getStyle().getGravity() && body.getStyle().getGravity() > -1)
                txtPreBody.setTypeface(list.get(body.getStyle().getGravity()).getTypeface());
            else {
                txtPreBody.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * 更新水印
     */
    private void updateWaterMark() {
        // Hidden first so that, when the stored mark is switched off, nothing from an earlier call
        // stays visible.
        txtWaterMark.setVisibility(View.GONE);
        //检查是否显示水印
        WaterMark mark = DataSupport.findAll(WaterMark.class).get(0);
        if (mark.isShow()) {
            //显示水印啊，开始显示吧
            txtWaterMark.setText(" " + mark.getTxt() + " ");
            txtWaterMark.setTextColor(Color.WHITE);
            txtWaterMark.setStrokeColor(Color.WHITE);
            txtWaterMark.setStrokeWidth(AppUtils.dpToPx(this, 1));
            // New params on each call, so rules from an earlier position do not pile up. A
            // position matching no case gets no rules and sits at the parent's top left with no
            // margin.
            RelativeLayout.LayoutParams params
                    = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                      RelativeLayout.LayoutParams.WRAP_CONTENT);
            //计算 位置
            switch (mark.getPosition()) {
                case Constants.LEFT_UP:
                    //顶部左
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    // Each corner case keeps a 6dp margin on its two outer edges only. The centred
                    // case adds none.
                    params.setMargins(AppUtils.dpToPx(this, 6),
                                      AppUtils.dpToPx(this, 6),
                                      0,
                                      0);
                    break;
                case Constants.LEFT_DOWN:
                    //底部左
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.setMargins(AppUtils.dpToPx(this, 6),
                                      0,
                                      0,
                                      AppUtils.dpToPx(this, 6));
                    break;
                case Constants.RIGHT_UP:
                    //顶部右
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0,
                                      AppUtils.dpToPx(this, 6),
                                      AppUtils.dpToPx(this, 6),
                                      0);
                    break;
                case Constants.RIGHT_DOWN:
                    //底部右
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0,
                                      0,
                                      AppUtils.dpToPx(this, 6),
                                      AppUtils.dpToPx(this, 6));
                    break;
                case Constants.CENTER:
                    //居中
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
            }

            //显示
            txtWaterMark.setLayoutParams(params);
            txtWaterMark.setVisibility(View.VISIBLE);

        }
    }


    private void showPopupMenu() {
        // Builds a fresh popup on each tap. Each of its three entries shares one listener type
        // that dismisses this popup before acting.
        View contentView = LayoutInflater.from(this)
                                         .inflate(R.layout.popup_layout_select_for_style2, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置按钮的点击事件
        contentView.findViewById(R.id.popup_txt_title)
                   .setOnClickListener(new PopupClickListener(popupWindow));
        contentView.findViewById(R.id.popup_txt_background)
                   .setOnClickListener(new PopupClickListener(popupWindow));
        contentView.findViewById(R.id.popup_txt_background_img)
                   .setOnClickListener(new PopupClickListener(popupWindow));
        //宽度为屏幕一半
        CardView popupCard = (CardView) contentView.findViewById(R.id.popup_card_for_s2);
        // Half the decor view's measured width, e.g. 1080px gives a 540px card.
        popupCard.getLayoutParams().width = getWindow().getDecorView().getMeasuredWidth() / 2;

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setAnimationStyle(R.style.popup_style_for_menu_second_item);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Puts back the window dimming applied after showing, however the popup is closed.
        popupWindow.setOnDismissListener(() -> AppUtils.setWindowAlpha(this, 1f));
        //显示在标题栏下方
        Rect outRect = new Rect();
        getWindow().getDecorView()
                   .getWindowVisibleDisplayFrame(outRect);
        // The visible frame's top is where the status bar ends. Adding the toolbar height places
        // the popup just under the toolbar, e.g. 63 + 147 = 210px.
        int yOff = outRect.top + getToolbar().getHeight();

        popupWindow.showAtLocation(getToolbar(), Gravity.TOP | Gravity.RIGHT, 0, yOff);
        AppUtils.setWindowAlpha(this, 0.5f);
    }


    /**
     * 显示文字颜色选择dialog
     */
    private void showTextColorDialog() {
        // Only the title, the body underline and the divider take the chosen colour. The body text
        // keeps the colour from its style.
        new ColorOMaticDialog.Builder()
                .initialColor(textColor)
                .colorMode(ColorMode.ARGB)
                .indicatorMode(IndicatorMode.HEX)
                .showColorIndicator(true)
                .onColorSelected(color -> {
                    textColor = color;
                    txtPreTitle.setTextColor(color);
                    txtPreBody.setLintColor(color);
                    viewLine.setBackgroundColor(color);
                    // The current image no longer matches the screen, so the next share renders
                    // again.
                    imageDirty = true;
                }).create().show(getSupportFragmentManager(), "ColorPicker");
    }

    /**
     * 显示背景颜色选择dialog
     */
    private void showBackgroundColorDialog() {
        // The chosen colour feeds both the view background and captureLayout's canvas fill, so
        // screen and image agree.
        new ColorOMaticDialog.Builder()
                .initialColor(backgroundColor)
                .colorMode(ColorMode.ARGB)
                .indicatorMode(IndicatorMode.HEX)
                .showColorIndicator(true)
                .onColorSelected(color -> {
                    backgroundColor = color;
                    mLayout.setBackgroundColor(backgroundColor);
                    // Re-applies the watermark, which also re-reads the stored watermark settings.
                    updateWaterMark();
                    imageDirty = true;
                })
                .create()
                .show(getSupportFragmentManager(), "ColorPicker");
    }

    /**
     * 截图
     */
    public Bitmap captureLayout(ViewGroup v) {
        // The bitmap height is the sum of the children's heights, e.g. 120 + 900 + 60 = 1080px.
        // Zero height, as with no children or before layout, makes createBitmap throw.
        // SaveImageTask catches that and reports failure.
        int h = 0;
        for (int i = 0; i < v.getChildCount(); i++) {
            h += v.getChildAt(i)
                  .getHeight();
        }


        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                                            h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills the canvas first so parts not covered by a view background still show the chosen
        // colour.
        canvas.drawColor(backgroundColor);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_view_for_style_text_with_bg);
        // Must run before initViews, which reads the bound fields.
        ButterKnife.bind(this);
        initToolbar(getResources().getString(R.string.style_text_with_background) + "预览");
        initViews();
        updateWaterMark();
    }

    @ Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pre, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @ TargetApi(Build.VERSION_CODES.M)
    @ Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns the superclass result for both handled items too, rather than consuming the
        // event.
        switch (item.getItemId()) {
            case R.id.menu_pre_save:
                // Saving needs storage write permission. With it, a render goes straight to the
                // gallery with position 0.
                if (AppUtils.hasPermission(PreViewForStyleTextOfLetterheadActivity.this,
                                           Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //保存至本地
                    new SaveImageTask(0, true).execute();
                } else {
                    // The rationale branch asks again after a toast. Otherwise the app's own
                    // permission dialog is shown instead of a system request.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //拒绝
                        showLongToast("请授予权限后重试！");
                        requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 100);
                    } else {
                        AppUtils.showPermissionDialog(this, "读写手机存储");
                    }
                }
                break;
            case R.id.menu_pre_add:
                showPopupMenu();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 弹出菜单项点击
     */
    class PopupClickListener implements View.OnClickListener {

        /**
         * The popup this listener closes; each popup gets its own listeners.
         */
        private PopupWindow popupWindow;

        public PopupClickListener(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @ Override
        public void onClick(View v) {
            //先关闭popup
            popupWindow.dismiss();

            switch (v.getId()) {
                case R.id.popup_txt_title:
                    showTextColorDialog();
                    break;
                case R.id.popup_txt_background:
                    showBackgroundColorDialog();
                    break;
                case R.id.popup_txt_background_img:
                    // The image background entry only shows a toast.
                    showLongToast("IMG");
                    break;
            }
        }
    }

    /**
     * 生成图片
     */
    class SaveImageTask extends AsyncTask<String, String, String> {

        /**
         * Share target index handed to shareImage. It is unused when saving to the gallery.
         */
        private int     position;
        /**
         * true for the save menu item, which always writes to the gallery. false for sharing,
         * where the user's save setting picks gallery or cache.
         */
        private boolean saveToGallery;

        public SaveImageTask(int position, boolean saveToGallery) {
            this.position = position;
            this.saveToGallery = saveToGallery;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
            // Only the share path gets the preparing toast; the save path reports once it is done.
            if (!saveToGallery) showLongToast("正在准备分享图片...");
        }

        @Override
        protected String doInBackground(String... params) {
            return generateImage(params);
        }

        protected String generateImage(String... params) {
            String res = null;
            try {
                // Runs on the background thread while it reads view state and writes the
                // activity's fields.
                Bitmap viewShot = captureLayout(mLayout);
                imageDirty = viewShot == null;
                if (saveToGallery) {
                    //直接保存至相册
                    savedImagePath = ImageStorage.saveBitmapToGallery(PreViewForStyleTextOfLetterheadActivity.this, viewShot, true);
                } else {
                    //保存至缓存或者保存至相册
                    savedImagePath = AppUtils.isSaveEnabled(PreViewForStyleTextOfLetterheadActivity.this)
                            ? ImageStorage.saveBitmapToGallery(PreViewForStyleTextOfLetterheadActivity.this,
                                                               viewShot, true)
                            : ImageStorage.saveBitmapToCache(viewShot);
                }

                // Overrides the earlier assignment: the image counts as current only once a path
                // was stored.
                imageDirty = savedImagePath == null;
                res = savedImagePath;
            } catch (Exception e) {
                // Any failure, including a bitmap that cannot be created or written, ends with a
                // null result and no stored path change.
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            handleResult(s);
        }

        /**
         * Runs on the UI thread. Shares this run's path or shows the save toast; the image stays
         * dirty unless the run wrote a file.
         */
        protected void handleResult(String s) {
            super.onPostExecute(s);
            hideLoading();
            // An empty or null result keeps the image dirty, so the next share tries again.
            imageDirty = TextUtils.isEmpty(s);
            if (!saveToGallery)
                shareImage(position, s);
            else showLongToast(s != null ? "图片已保存至 DCIM/Tip 文件夹下！" : "图片保存失败，请重试！");
        }
    }
}
