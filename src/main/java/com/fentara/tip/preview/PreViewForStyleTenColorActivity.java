/*
 * Shows a title and body in a vertical text view, lets the user restyle it from a bottom panel,
 * and saves or shares a bitmap of the styled result. The panel switches between a background
 * colour grid, a font list and four line/text colour styles, and every change sets imageDirty.
 * SaveShareTask captures layoutBody, writes it to the gallery or cache, then either reports the
 * save or passes the path to shareImage. While imageDirty is false, the floating button shares the
 * stored imagePath without capturing again. ButterKnife binds the view fields in onCreate before
 * initViews wires listeners and applies the initial style.
 */
package com.fentara.tip.preview;

import android.Manifest;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentara.tip.R;
import com.fentara.tip.common.AppConfig;
import com.fentara.tip.common.Constants;
import com.fentara.tip.common.base.TipBaseActivity;
import com.fentara.tip.common.entity.FontEntity;
import com.fentara.tip.common.entity.WaterMark;
import com.fentara.tip.text.FontAdapter;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.ImageStorage;
import com.fentara.tip.widget.StrokeWaterTextView;
import com.fentara.tip.widget.VerticalTextView;
import com.fentara.tip.widget.fab.FloatingActionButtonPlus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class PreViewForStyleTenColorActivity extends TipBaseActivity implements View.OnClickListener {

    @BindView(R.id.layout_txt_body)
    VerticalTextView txtBody;

    @BindView(R.id.layout_layout_body)
    RelativeLayout layoutBody;
    @BindView(R.id.layout_ten_color_bottom)
    View viewBottom;
    @BindView(R.id.layout_font_list)
    ListView fontListView;
    @BindView(R.id.layout_font_txt)
    View fontNoneView;

    @BindView(R.id.layout_pre_action_btn)
    FloatingActionButtonPlus mFBtn;
    @BindView(R.id.layout_txt_body_space)
    Space layoutTxtBodySpace;
    @BindView(R.id.toolbar_simple)
    Toolbar mToolbarSimple;
    @BindView(R.id.layout_ten_color_bottom_img)
    ImageView imgOpenBottomPanel;
    @BindView(R.id.layout_ten_color_bottom_layout_line_color)
    View lineWordColorView;
    @BindView(R.id.layout_ten_color_bottom_btn_color)
    TextView btnColor;
    @BindView(R.id.layout_ten_color_bottom_btn_font)
    TextView btnFont;
    @BindView(R.id.layout_ten_color_bottom_btn_line_color)
    TextView btnLineColor;
    @BindView(R.id.layout_color_recycler)
    RecyclerView colorRecyclerView;

    @BindView(R.id.layout_ten_color_bottom_layout_line_color_style1)
    TextView lineColorStyle1;
    @BindView(R.id.layout_ten_color_bottom_layout_line_color_style2)
    TextView lineColorStyle2;
    @BindView(R.id.layout_ten_color_bottom_layout_line_color_style3)
    TextView lineColorStyle3;
    @BindView(R.id.layout_ten_color_bottom_layout_line_color_style4)
    TextView lineColorStyle4;

    @BindView(R.id.txt_pre_water_mark)
    StrokeWaterTextView txtWaterMark;


    private FontAdapter fontAdapter;
    private List<FontEntity> fontList;
    private ColorAdapter colorAdapter;

    /**
     * Path returned by the latest write in SaveShareTask; it is reused for sharing while
     * imageDirty is false.
     */
    private String imagePath = null;

    /**
     * Position in fontList of the chosen font, or -1 when none is chosen; it survives panel
     * switches so showFontPanel can restore the highlight.
     */
    private int fontIndex = -1;
    /**
     * Row of AppConfig.getColorTable() used as the text background; ColorAdapter shows its
     * selection mark only on this row.
     */
    private int colorIndex = 0;
    /**
     * True whenever the preview may differ from the last written image; it starts true so the
     * first share always captures.
     */
    private boolean imageDirty = true;


    // 初始化控件、监听与初始样式
    private void initViews() {
        mFBtn.setRotateValues(180F);
        // The index of the clicked floating-button item becomes the share position passed to
        // shareImage.
        mFBtn.setOnItemClickListener((layout, index) -> {
            if (imageDirty) {
                new SaveShareTask(index, false).execute(new String[0]);
            } else {
                shareImage(index, imagePath);
            }
        });
        imgOpenBottomPanel.setOnClickListener(this);
        btnColor.setOnClickListener(this);
        btnFont.setOnClickListener(this);
        btnLineColor.setOnClickListener(this);
        lineColorStyle1.setOnClickListener((v) -> selectLineColorStyle(1));
        lineColorStyle2.setOnClickListener((v) -> selectLineColorStyle(2));
        lineColorStyle3.setOnClickListener((v) -> selectLineColorStyle(3));
        lineColorStyle4.setOnClickListener((v) -> selectLineColorStyle(4));

        btnLineColor.setOnClickListener(this);
        btnLineColor.setOnClickListener(this);
        btnLineColor.setOnClickListener(this);
        imgOpenBottomPanel.setOnClickListener(this);

        // Starts empty and is filled by showFontPanel when the font tab opens.
        fontList = new ArrayList<FontEntity>();
        fontAdapter = new FontAdapter(this, fontList, "示例文字-", 0);
        fontListView.setAdapter(fontAdapter);
        fontListView.setOnItemClickListener((parent, view, index, id) -> {
            // Clicking the already selected row deselects it: with position 2 selected, clicking 2
            // gives -1 and clicking 3 gives 3.
            fontIndex = (fontAdapter.getSelectedPosition() == index ? -1 : index);
            txtBody.setTypeface(fontIndex);
            imageDirty = true;
            fontAdapter.setSelectedPosition(fontIndex);
            fontAdapter.notifyDataSetChanged();
        });

        colorAdapter = new ColorAdapter();
        // Lays out the colour swatches five per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        colorRecyclerView.setLayoutManager(gridLayoutManager);
        colorRecyclerView.setAdapter(colorAdapter);

        // Initial state is colour row 0 and, because 0 matches no case in selectLineColorStyle,
        // the default branch that style 1 also uses.
        selectBackgroundColor(0);
        selectLineColorStyle(0);

        // Title and body text come from the launching intent's "title" and "body" extras.
        txtBody.setTitle(getIntent().getStringExtra("title"));
        txtBody.setText(getIntent().getStringExtra("body"));

        showWaterMark();
    }

    /**
     * Hides the watermark, then shows it only if the first stored WaterMark row has isShow set,
     * with its text padded by a space on each side, white fill and a 1dp white stroke.
     */
    private void showWaterMark() {
        txtWaterMark.setVisibility(View.GONE);
        WaterMark waterMark = DataSupport.findAll(WaterMark.class).get(0);
        if (waterMark.isShow()) {
            txtWaterMark.setText(" " + waterMark.getTxt() + " ");
            txtWaterMark.setTextColor(Color.WHITE);
            txtWaterMark.setStrokeColor(Color.WHITE);
            txtWaterMark.setStrokeWidth(AppUtils.dpToPx(this, 1.0F));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each corner case pins the view to two parent edges with a 6dp margin on those edges
            // only; CENTER uses no margin.
            switch (waterMark.getPosition()) {
                case Constants.LEFT_UP:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.setMargins(AppUtils.dpToPx(this, 6.0F), AppUtils.dpToPx(this, 6.0F), 0, 0);
                    break;
                case Constants.LEFT_DOWN:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.setMargins(AppUtils.dpToPx(this, 6.0F), 0
                            , 0, AppUtils.dpToPx(this, 6.0F));
                    break;
                case Constants.RIGHT_UP:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.setMargins(0, AppUtils.dpToPx(this, 6.0F), AppUtils.dpToPx(this, 6.0F), 0);
                    break;
                case Constants.RIGHT_DOWN:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.setMargins(0, 0
                            , AppUtils.dpToPx(this, 6.0F), AppUtils.dpToPx(this, 6.0F));
                    break;
                case Constants.CENTER:
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
            }
            // The new params replace the layout's own, so the position chosen above takes effect
            // on the next layout pass.
            txtWaterMark.setLayoutParams(lp);
            txtWaterMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets all four style labels to white, then marks the chosen one in colorRedChina and
     * applies its colour pair to txtBody.
     */
    private void selectLineColorStyle(int index) {
        imageDirty = true;
        lineColorStyle1.setTextColor(Color.WHITE);
        lineColorStyle2.setTextColor(Color.WHITE);
        lineColorStyle3.setTextColor(Color.WHITE);
        lineColorStyle4.setTextColor(Color.WHITE);
        switch (index) {
            // Handles 1 and every other value, including 0: red lines with black text.
            default:
                lineColorStyle1.setTextColor(getResources().getColor(R.color.colorRedChina));
                txtBody.setLineColor(getResources().getColor(R.color.colorRedChina));
                txtBody.setTextColor(Color.BLACK);
                break;
            // Style 2 swaps style 1's pair: black lines with red text.
            case 2:
                lineColorStyle2.setTextColor(getResources().getColor(R.color.colorRedChina));
                txtBody.setLineColor(Color.BLACK);
                txtBody.setTextColor(getResources().getColor(R.color.colorRedChina));
                break;
            // Style 3 draws both lines and text in red; style 4 draws both in black.
            case 3:
                lineColorStyle3.setTextColor(getResources().getColor(R.color.colorRedChina));
                txtBody.setLineColor(getResources().getColor(R.color.colorRedChina));
                txtBody.setTextColor(getResources().getColor(R.color.colorRedChina));
                break;
            case 4:
                lineColorStyle4.setTextColor(getResources().getColor(R.color.colorRedChina));
                txtBody.setLineColor(Color.BLACK);
                txtBody.setTextColor(Color.BLACK);
                break;
        }
    }

    /**
     * The index must lie within the colour table; column 1 of its row is the colour string given
     * to Color.parseColor.
     */
    private void selectBackgroundColor(int index) {
        colorIndex = index;
        // Rebinding every row hides the mark on the old colour and shows it on the new one.
        colorAdapter.notifyDataSetChanged();
        txtBody.setBackgroundColor(Color.parseColor(AppConfig.getColorTable()[index][1]));
        imageDirty = true;
    }

    /**
     * Highlights the font tab, then shows either the font list or the empty-state view, with the
     * colour grid and line styles hidden in both cases.
     */
    private void showFontPanel() {
        btnFont.setTextColor(getResources().getColor(R.color.colorWhite));
        btnColor.setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        if (AppUtils.loadFontList() == null || AppUtils.loadFontList().size() == 0) {
            fontListView.setVisibility(View.GONE);
            fontNoneView.setVisibility(View.VISIBLE);
            lineWordColorView.setVisibility(View.GONE);
            colorRecyclerView.setVisibility(View.GONE);
        } else {
            fontListView.setVisibility(View.VISIBLE);
            fontNoneView.setVisibility(View.GONE);
            // The list is refilled only when its count differs from the loaded list; the other
            // tabs clear it, so reopening this tab normally reloads it.
            if (fontList.size() != AppUtils.loadFontList().size()) {
                fontList.clear();
                fontList.addAll(AppUtils.loadFontList());
            }
            // Restores the highlight for fontIndex after a refill.
            fontAdapter.setSelectedPosition(fontIndex);
            fontAdapter.notifyDataSetChanged();
            lineWordColorView.setVisibility(View.GONE);
            colorRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the colour tab and shows the swatch grid; clearing fontList makes the next
     * showFontPanel reload the fonts.
     */
    private void showColorPanel() {
        btnFont.setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        btnColor.setTextColor(getResources().getColor(R.color.colorWhite));
        fontListView.setVisibility(View.GONE);
        fontNoneView.setVisibility(View.GONE);
        lineWordColorView.setVisibility(View.GONE);
        fontList.clear();
        fontAdapter.notifyDataSetChanged();
        colorRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the four line/text style choices, hiding the font and colour views.
     */
    private void showLineColorPanel() {
        fontListView.setVisibility(View.GONE);
        fontNoneView.setVisibility(View.GONE);
        fontList.clear();
        fontAdapter.notifyDataSetChanged();
        colorRecyclerView.setVisibility(View.GONE);
        lineWordColorView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the panel, flips the arrow to point down and shows the spacer below the text.
     */
    private void showBottomPanel() {

        imgOpenBottomPanel.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
        viewBottom.setVisibility(View.VISIBLE);
        layoutTxtBodySpace.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the font list, flips the arrow back up and hides both the panel and the spacer.
     */
    private void hideBottomPanel() {
        fontList.clear();
        fontAdapter.notifyDataSetChanged();
        imgOpenBottomPanel.setImageResource(R.drawable.baseline_keyboard_arrow_up_24);
        viewBottom.setVisibility(View.GONE);
        layoutTxtBodySpace.setVisibility(View.GONE);
    }

    /**
     * Relies on measured sizes, so the view must already have been laid out; a zero width or
     * height makes createBitmap throw. ARGB_8888 keeps the full colour depth.
     */
    public Bitmap captureView(ViewGroup view) {
        // 获得需要保存的图片
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws layoutBody and its children, the watermark included, so the saved image matches
        // what is on screen.
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Dispatches the arrow and the three tab buttons; the line style labels use their own
     * listeners set in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_ten_color_bottom_img:
                if (viewBottom.getVisibility() == View.GONE) {
                    showBottomPanel();
                } else {
                    hideBottomPanel();
                }
                // Whether the panel was opened or closed, the colour tab ends up selected.
                showColorPanel();
                break;
            case R.id.layout_ten_color_bottom_btn_color:
                showBottomPanel();
                showColorPanel();
                break;
            case R.id.layout_ten_color_bottom_btn_line_color:
                showBottomPanel();
                showLineColorPanel();
                break;
            case R.id.layout_ten_color_bottom_btn_font:
                showBottomPanel();
                showFontPanel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_view_for_style_ten_color);
        ButterKnife.bind(this);

        initToolbar(getResources().getString(R.string.style_text_ten) + "预览");

        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pre_for_ten_color, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @TargetApi(23)
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_pre_save:
                // Builds and saves every time, whatever imageDirty says, once storage write
                // permission is held.
                if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new SaveShareTask(0, true).execute(new String[0]);
                } else {
                    // Shows a toast and asks again with request code 100; otherwise, with no
                    // rationale to show, it falls back to the app's permission dialog.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showLongToast("请授予权限后重试！");
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    } else {
                        AppUtils.showPermissionDialog(this, "读写手机存储");
                    }
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Captures and writes the preview off the main thread. onPreExecute shows the loading state,
     * doInBackground calls buildImage, and onPostExecute hands its result to publishResult.
     * position is the share target, and saveOnly is true only when started from the save menu
     * item.
     */
    class SaveShareTask extends AsyncTask {
        private int position;
        private boolean saveOnly;

        public SaveShareTask(int sharePosition, boolean save) {
            position = sharePosition;
            saveOnly = save;
        }

        /**
         * Returns the written path, or null when saving fails or any exception is thrown; params
         * are not read.
         */
        protected String buildImage(String... params) {
            String path = null;
            try {
                Bitmap bitmap = captureView(layoutBody);
                // A null capture keeps the preview dirty until a path is obtained below.
                imageDirty = (bitmap == null);
                // A plain save always goes to the gallery; a share goes to the gallery when
                // AppUtils.isSaveEnabled allows it and to the cache otherwise.
                if (saveOnly) {
                    imagePath = ImageStorage.saveBitmapToGallery(PreViewForStyleTenColorActivity.this, bitmap, true);
                } else {
                    imagePath = AppUtils.isSaveEnabled(PreViewForStyleTenColorActivity.this) ?
                            ImageStorage.saveBitmapToGallery(PreViewForStyleTenColorActivity.this, bitmap, true)
                            : ImageStorage.saveBitmapToCache(bitmap);
                }

                // The preview counts as clean only once a path was returned.
                imageDirty = (imagePath == null);
                path = imagePath;
            } catch (
                    Exception e)

            {
                // An exception before the assignment above leaves imagePath at its previous value,
                // while the returned path stays null.
                e.printStackTrace();
            }

            return path;
        }

        protected void publishResult(String imagePath) {
            // Runs on the main thread, so it may update the UI.
            super.onPostExecute(imagePath);
            PreViewForStyleTenColorActivity.this.hideLoading();
            // The image stays dirty unless this run wrote a file.
            imageDirty = TextUtils.isEmpty(imagePath);
            if (!saveOnly) {
                PreViewForStyleTenColorActivity.this.showToast("开始分享！");
                // Shares the parameter, this run's result, not the activity field of the same
                // name, which keeps the last path when buildImage throws.
                PreViewForStyleTenColorActivity.this.shareImage(position, imagePath);
            } else {
                // A null path reports failure; any other path reports a save under DCIM/Tip.
                PreViewForStyleTenColorActivity.this.showLongToast(imagePath != null ? "图片已保存至 DCIM/Tip 文件夹下！" : "图片保存失败，请重试！");
            }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            // execute(new String[0]) delivers a String[], so the cast holds.
            return buildImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            publishResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PreViewForStyleTenColorActivity.this.showLoading();
            // Only the share path announces its preparation; a plain save shows just the loading
            // state.
            if (!saveOnly) {
                PreViewForStyleTenColorActivity.this.showLongToast("正在准备分享图片...");
            }
        }
    }


    /**
     * Holds the swatch, name and selection-mark subviews so binding avoids repeated lookups.
     */
    class ColorViewHolder extends RecyclerView.ViewHolder {
        private View colorBlock;
        private TextView nameText;
        private View selectedMark;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorBlock = itemView.findViewById(R.id.layout_item_ten_color_layout);
            selectedMark = itemView.findViewById(R.id.layout_item_ten_color_select);
            nameText = (TextView) itemView.findViewById(R.id.layout_item_ten_color_txt_name);
        }
    }

    /**
     * Provides one grid cell per colour table row, showing its colour and name and selecting that
     * colour on click.
     */
    class ColorAdapter extends RecyclerView.Adapter<PreViewForStyleTenColorActivity.ColorViewHolder> {

        @Override
        public PreViewForStyleTenColorActivity.ColorViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return inflateHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(@NonNull PreViewForStyleTenColorActivity.ColorViewHolder colorViewHolder, int i) {
            bindHolder(colorViewHolder, i);
        }

        @Override
        public int getItemCount() {
            // Reads the table on each call, so the count follows whatever AppConfig returns.
            return AppConfig.getColorTable().length;
        }

        public PreViewForStyleTenColorActivity.ColorViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColorViewHolder(getLayoutInflater().inflate(R.layout.item_ten_color, parent, false));
        }

        public void bindHolder(@NonNull PreViewForStyleTenColorActivity.ColorViewHolder holder, int index) {
            // Column 1 of a row holds the colour string and column 0 the display name.
            holder.colorBlock.setBackgroundColor(Color.parseColor(AppConfig.getColorTable()[index][1]));
            holder.nameText.setText(AppConfig.getColorTable()[index][0]);
            holder.selectedMark.setVisibility(colorIndex != index ? View.GONE : View.VISIBLE);
            // The listener captures the position it was bound at; notifyDataSetChanged rebinds all
            // cells, so stored positions are refreshed.
            holder.itemView.setOnClickListener((view) -> {
                selectBackgroundColor(index);
            });
        }

    }


}
