/*
 * Previews a calendar-sign card filled from the intent's time, title and body extras, lets the
 * user restyle it, and renders the card layout to a bitmap to save or share. Font picks from the
 * bottom panel, theme toggles from tapping the QR image, and background colors from the picker
 * each change the card's views and set imageDirty. ImageSaveTask captures
 * mModelLayoutCalendarSignBase in doInBackground and writes it to the gallery or cache. It stores
 * the path in savedImagePath and clears imageDirty only when a path comes back. The floating
 * button reuses savedImagePath for sharing while the card is unchanged, and rebuilds the image
 * otherwise.
 */
package com.fentara.tip.preview;

import android.Manifest;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentara.tip.R;
import com.fentara.tip.common.base.TipBaseActivity;
import com.fentara.tip.common.entity.FontEntity;
import com.fentara.tip.text.FontAdapter;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.ImageStorage;
import com.fentara.tip.util.TipUtils;
import com.fentara.tip.widget.VerticalTextView;
import com.fentara.tip.widget.fab.FloatingActionButtonPlus;
import com.squareup.picasso.Picasso;

import es.dmoral.coloromatic.ColorOMaticDialog;
import es.dmoral.coloromatic.IndicatorMode;
import es.dmoral.coloromatic.colormode.ColorMode;

import java.util.ArrayList;
import java.util.List;

public class PreViewForCalendarSignActivity extends TipBaseActivity implements View.OnClickListener {

    /**
     * Bound fields are package-private rather than private because
     * PreViewForCalendarSignActivity_ViewBinding assigns them directly from the same package; they
     * are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.iv_calendar_qr)
    ImageView ivCalendarQr;
    @BindView(R.id.toolbar_root)
    AppBarLayout toolbarRoot;
    @BindView(R.id.model_view_calendar_sign_line_bottom_center)
    View modelViewCalendarSignLineBottomCenter;
    @BindView(R.id.model_view_calendar_sign_auth)
    View modelViewCalendarSignAuth;
    @BindView(R.id.layout_txt_body_space)
    Space mLayoutTxtBodySpace;
    @BindView(R.id.layout_ten_color_bottom)
    LinearLayout layoutTenColorBottom;
    @BindView(R.id.layout_font_list)
    ListView fontListView;
    @BindView(R.id.layout_font_txt)
    TextView fontNoneTxt;
    @BindView(R.id.layout_pre_action_btn)
    FloatingActionButtonPlus mFBtn;
    @BindView(R.id.model_layout_calendar_sign_base)
    RelativeLayout mModelLayoutCalendarSignBase;
    @BindView(R.id.model_view_calendar_sign_center_border)
    View mModelViewCalendarSignCenterBorder;
    @BindView(R.id.model_view_calendar_sign_line_bottom_left)
    View mModelViewCalendarSignLineBottomLeft;
    @BindView(R.id.model_view_calendar_sign_line_bottom_right)
    View mModelViewCalendarSignLineBottomRight;
    @BindView(R.id.model_txt_calendar_sign_date)
    TextView mModelTxtCalendarSignDate;
    @BindView(R.id.model_txt_calendar_sign_auth)
    TextView mModelTxtCalendarSignAuth;
    @BindView(R.id.model_txt_calendar_sign_body)
    VerticalTextView mModelTxtCalendarSignBody;
    @BindView(R.id.layout_ten_color_bottom_btn_font)
    TextView btnFont;
    @BindView(R.id.layout_ten_color_bottom_img)
    ImageView bottomImg;

    //此图的是否是脏数据（用于判断是否需要保存图片）
    private boolean imageDirty = true;
    //保存的图片地址
    private String savedImagePath = null;

    /**
     * Adapter over fonts with a sample text label; its selected position mirrors
     * selectedFontIndex, and the list click handler reads it to detect a repeated tap on the same
     * row.
     */
    private FontAdapter fontAdapter;
    /**
     * fonts backs the adapter. hideBottomPanel empties it, and refreshFontList refills it from
     * AppUtils.loadFontList().
     */
    private List<FontEntity> fonts;
    //当前选中字体的下标
    private int selectedFontIndex = -1;
    //是否是原本主题色
    private boolean primaryTheme = true;
    //背景色
    private int backgroundColor = Color.WHITE;

    /**
     * 初始化控件
     */
    private void setupViews() {

        // Both bottom-panel controls route to onClick, which switches on the view id.
        btnFont.setOnClickListener(this);
        bottomImg.setOnClickListener(this);

        // fonts starts empty, so the list shows no rows until refreshFontList copies the loaded
        // fonts in.
        fonts = new ArrayList<>();
        fontAdapter = new FontAdapter(this, fonts, "示例文字-", 0);
        fontListView.setAdapter(fontAdapter);
        // 初始化选择模块监听事件
        fontListView.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping the row already selected clears the choice: with row 2 selected, tapping 2
            // gives -1 and the default typeface, while tapping 3 gives 3.
            selectedFontIndex = (fontAdapter.getSelectedPosition() == position) ? -1 : position;
            // 切换主界面字体
            if (selectedFontIndex == -1) {
                mModelTxtCalendarSignAuth.setTypeface(Typeface.DEFAULT);
                mModelTxtCalendarSignBody.setTypeface(Typeface.DEFAULT);
                mModelTxtCalendarSignDate.setTypeface(Typeface.DEFAULT);
            } else {
                // position indexes AppUtils.loadFontList() directly. It matches the adapter row
                // because fonts is copied from that list in the same order.
                mModelTxtCalendarSignAuth.setTypeface(AppUtils.loadFontList().get(selectedFontIndex).getTypeface());
                mModelTxtCalendarSignBody.setTypeface(AppUtils.loadFontList().get(selectedFontIndex).getTypeface());
                mModelTxtCalendarSignDate.setTypeface(AppUtils.loadFontList().get(selectedFontIndex).getTypeface());
            }
            // 设置图片为脏
            imageDirty = true;
            // The adapter's selection is updated after the typefaces, so the next tap is compared
            // against this result.
            fontAdapter.setSelectedPosition(selectedFontIndex);
            fontAdapter.notifyDataSetChanged();
        });

        mFBtn.setRotateValues(180);
        // A FAB item tap shares the existing file only when nothing changed since the last
        // successful build; otherwise a share task rebuilds the image first and passes position on
        // to shareImage.
        mFBtn.setOnItemClickListener((fab, position) -> {
            if (imageDirty) {
                new ImageSaveTask(position, false).execute();
            } else {
                shareImage(position, savedImagePath);
            }
        });

        /* 主视图宽度为屏幕宽度，高度按 16:9 比例计算 */
        DisplayMetrics screen = getResources().getDisplayMetrics();
        int width = screen.widthPixels;
        // Height is 16/9 of the width in integer math, so a 1080-pixel-wide screen gives 1920.
        int height = (width * 16) / 9;
        ViewGroup.LayoutParams mModelLayoutCalendarSignBaseParams = mModelLayoutCalendarSignBase.getLayoutParams();
        mModelLayoutCalendarSignBaseParams.height = height;
        mModelLayoutCalendarSignBaseParams.width = width;
        mModelLayoutCalendarSignBase.setLayoutParams(mModelLayoutCalendarSignBaseParams);
        mModelLayoutCalendarSignBase.requestLayout();

        /* centerBorder 大小参数设置 */

        ViewGroup.LayoutParams params = mModelViewCalendarSignCenterBorder.getLayoutParams();
        // The border is inset from the card by 180 px in width and 240 px in height, in raw pixels
        // rather than dp; a 1080x1920 card gives a 900x1680 border.
        params.width = width - 180;
        params.height = height - 240;
        mModelViewCalendarSignCenterBorder.setLayoutParams(params);
        mModelViewCalendarSignCenterBorder.requestLayout();

        // 初始化各项参数
        if (TextUtils.isEmpty(getIntent().getStringExtra("time"))) {
            mModelTxtCalendarSignDate.setText(TipUtils.getTodayText());
        } else {
            mModelTxtCalendarSignDate.setText(TipUtils.formatText(getIntent().getStringExtra("time")));
        }
        mModelTxtCalendarSignAuth.setText(TipUtils.formatText(getIntent().getStringExtra("title")));
        mModelTxtCalendarSignBody.setText(getIntent().getStringExtra("body"));

        // The initial white background also draws the first center-border stroke, in the color
        // TipUtils.getBorderColor returns for white.
        applyBackgroundColor(Color.WHITE);
        ivCalendarQr.setOnClickListener(v -> toggleQrCode());
    }

    /**
     * 点击二维码区域时切换主题色
     */
    private void toggleQrCode() {
        // Each tap flips between the two themes; the QR image, accent lines, text colors and date
        // frame all follow the same flag.
        primaryTheme = !primaryTheme;
        int color;
        Picasso.with(this).load(primaryTheme ? R.mipmap.ic_qrcode_tencent : R.mipmap.ic_chinajie).into(ivCalendarQr);
        color = getResources().getColor(primaryTheme ? R.color.colorPrimary : R.color.colorRedChina);
        mModelViewCalendarSignLineBottomLeft.setBackgroundColor(color);
        mModelViewCalendarSignLineBottomRight.setBackgroundColor(color);
        modelViewCalendarSignLineBottomCenter.setBackgroundColor(color);
        modelViewCalendarSignAuth.setBackgroundColor(color);
        mModelTxtCalendarSignAuth.setTextColor(color);
        mModelTxtCalendarSignBody.setTextColor(color);
        mModelTxtCalendarSignDate.setTextColor(color);
        mModelTxtCalendarSignDate.setBackgroundResource(primaryTheme ? R.drawable.border_line_text_primary : R.drawable.border_line_text_red);

        // The center border is rebuilt with the theme color as its stroke, replacing the stroke
        // applyBackgroundColor set. A later background change replaces it again, so the border
        // follows whichever of the two ran last.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(5);
        drawable.setStroke(10, color);
        drawable.setColor(Color.WHITE);
        mModelViewCalendarSignCenterBorder.setBackground(drawable);
        imageDirty = true;
    }


    /**
     * @param backgroundColor 主界面背景色
     */
    private void applyBackgroundColor(int backgroundColor) {
        // Stores the color so showColorPicker can open on it. This method does not mark the image
        // dirty: the picker callback does that, and the call in setupViews relies on imageDirty
        // starting true.
        this.backgroundColor = backgroundColor;
        int color = TipUtils.getBorderColor(this.backgroundColor);

        mModelLayoutCalendarSignBase.setBackgroundColor(this.backgroundColor);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(5);
        drawable.setStroke(10, color);
        drawable.setColor(Color.WHITE);
        mModelViewCalendarSignCenterBorder.setBackground(drawable);
    }

    /**
     * 刷新字体列表
     */
    private void refreshFontList() {
        btnFont.setTextColor(getResources().getColor(R.color.colorWhite));
        // A null or empty font list swaps the list for fontNoneTxt and returns, leaving fonts and
        // the adapter untouched.
        if (AppUtils.loadFontList() == null || AppUtils.loadFontList().size() == 0) {
            fontListView.setVisibility(View.GONE);
            fontNoneTxt.setVisibility(View.VISIBLE);
            return;
        }
        fontListView.setVisibility(View.VISIBLE);
        fontNoneTxt.setVisibility(View.GONE);
        // fonts is refilled only when its size differs from the loaded list. An empty fonts left
        // by hideBottomPanel is therefore refilled, while a list of the same size is kept as it
        // is.
        if (fonts.size() != AppUtils.loadFontList().size()) {
            fonts.clear();
            fonts.addAll(AppUtils.loadFontList());
        }

        // Reapplies the stored selection so the highlighted row matches the typeface shown on the
        // card.
        fontAdapter.setSelectedPosition(selectedFontIndex);
        fontAdapter.notifyDataSetChanged();
    }

    /**
     * 展开底部框
     */
    private void showBottomPanel() {
        // The arrow points down while the panel is open and up while it is closed; the body Space
        // is shown and hidden together with the panel.
        bottomImg.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
        layoutTenColorBottom.setVisibility(View.VISIBLE);
        mLayoutTxtBodySpace.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏底部框
     */
    private void hideBottomPanel() {
        // Emptying fonts drops every row, and notifyDataSetChanged keeps the ListView in step with
        // the now empty data.
        fonts.clear();
        fontAdapter.notifyDataSetChanged();
        bottomImg.setImageResource(R.drawable.baseline_keyboard_arrow_up_24);
        layoutTenColorBottom.setVisibility(View.GONE);
        mLayoutTxtBodySpace.setVisibility(View.GONE);
    }

    /**
     * 调色板
     */
    private void showColorPicker() {
        // Opens an ARGB picker that starts at the current background color and shows a hex
        // indicator. A selection recolors the card and marks the image dirty. The dialog is shown
        // through the support fragment manager under the tag ColorPicker.
        new ColorOMaticDialog.Builder()
                .initialColor(backgroundColor)
                .colorMode(ColorMode.ARGB)
                .indicatorMode(IndicatorMode.HEX)
                .showColorIndicator(true).onColorSelected(color -> {
            applyBackgroundColor(color);
            imageDirty = true;
        }).create()
                .show(getSupportFragmentManager(), "ColorPicker");
    }

    @Override
    public void onClick(View v) {
        // The font button always opens the panel, while the arrow toggles it; both then call
        // refreshFontList.
        switch (v.getId()) {
            case R.id.layout_ten_color_bottom_btn_font:
                showBottomPanel();
                refreshFontList();
                break;
            case R.id.layout_ten_color_bottom_img:
                if (layoutTenColorBottom.getVisibility() == View.GONE) {
                    showBottomPanel();
                } else {
                    hideBottomPanel();
                }
                // After hiding, this call refills fonts from loadFontList when that list is
                // non-empty, because the size check sees the emptied list.
                refreshFontList();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_view_for_calendar_sign);
        // bind must come after setContentView and before setupViews, which reads the bound views.
        ButterKnife.bind(this);
        initToolbar(getResources().getString(R.string.style_calendar_sign) + "预览");
        setupViews();
    }

    // 创建菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the save and color items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_pre_for_ten_color, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // 菜单项目点击事件监听
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_pre_save: {
                // Without write permission nothing is saved. If a rationale is due, the request
                // (code 100) is made again. Otherwise, which includes before any request,
                // AppUtils.showPermissionDialog is shown instead.
                if (!AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if(shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        showLongToast("请授予权限后重试！");
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
                    }
                    else{
                        AppUtils.showPermissionDialog(this,"读写手机存储");
                    }
                    break;
                }
                // A save always goes to the gallery. Position 0 has no effect on this path,
                // because handleResult only shares when saveToGallery is false.
                new ImageSaveTask(0, true).execute();
                break;
            }
            case R.id.menu_pre_color: {
                showColorPicker();
                break;
            }
            default:
                break;
        }
        // Returns the superclass result for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 截取视图，返回一个bitmap 对象
     *
     * @param view 目标视图
     * @return 截视图
     */
    public Bitmap captureView(ViewGroup view) {
        // Uses the measured size, so the view must already have been laid out. A zero width or
        // height makes Bitmap.createBitmap throw IllegalArgumentException, which buildImage
        // catches and turns into a null path.
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        // ARGB_8888 takes 4 bytes per pixel, so 1080x1920 is about 8 MB.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // draw paints the view and its children onto the bitmap at the view's own origin, wherever
        // the view sits on screen.
        view.draw(canvas);
        return b;
    }

    /**
     * 异步任务，构造成图并保存或分享
     */
    class ImageSaveTask extends AsyncTask {
        /**
         * position is passed to shareImage. saveToGallery true stores the image in the
         * gallery, false prepares a share.
         */
        private int position;
        private boolean saveToGallery;

        public ImageSaveTask(int position, boolean saveToGallery) {
            this.position = position;
            this.saveToGallery = saveToGallery;
        }

        /**
         * 构建图像
         *
         * @param params 备用参数
         * @return 图像路径
         */
        protected String buildImage(String... params) {
            // Called from doInBackground, so the card is drawn and the file written on the worker
            // thread. savedImagePath and imageDirty are written here and later read on the UI
            // thread.
            try {
                Bitmap bitmap = captureView(mModelLayoutCalendarSignBase);
                imageDirty = (bitmap == null);
                if (saveToGallery) {
                    savedImagePath = ImageStorage.saveBitmapToGallery(PreViewForCalendarSignActivity.this, bitmap, true);
                } else {
                    // For sharing, AppUtils.isSaveEnabled decides between the gallery and
                    // ImageStorage.saveBitmapToCache.
                    savedImagePath = AppUtils.isSaveEnabled(PreViewForCalendarSignActivity.this)
                            ? ImageStorage.saveBitmapToGallery(PreViewForCalendarSignActivity.this, bitmap, true) : ImageStorage.saveBitmapToCache(bitmap);
                }
                // imageDirty ends as the save outcome: a null path leaves it true and a real path
                // clears it. An exception skips this line and the method returns null.
                imageDirty = (savedImagePath == null);
                return savedImagePath;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 处理结果
         *
         * @param result 图像路径
         */
        protected void handleResult(String result) {
            // Called from onPostExecute on the UI thread. The image stays dirty unless this run
            // wrote a file, and the share uses this run's result.
            super.onPostExecute(result);
            hideLoading();
            // TextUtils.isEmpty treats a null and an empty path alike as failure.
            imageDirty = TextUtils.isEmpty(result);
            if (!saveToGallery) {
                showToast("开始分享！");
                shareImage(position, result);
            } else {
                showLongToast(result != null ? "图片已保存至 DCIM/Tip 文件夹下！" : "图片保存失败，请重试！");
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Because the raw AsyncTask type is used, params and result are Object. buildImage is
            // called with no arguments, and its String reaches handleResult through the cast in
            // onPostExecute.
            return buildImage();
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paired with hideLoading in handleResult.
            showLoading();
            // The preparing toast appears only for shares; saves show just the loading indicator.
            if (!saveToGallery) {
                showLongToast("正在准备分享图片...");
            }
        }
    }
}
