/*
 * Shows one solid colour and exports it as a flat image to save or share. The colour comes from a
 * picker dialog, or from a hex value found on the clipboard when the screen resumes. Either way
 * selectedColor is replaced and the ImageView background is repainted. Save and share both run
 * ScreenshotTask. On a worker thread it fills a window-sized bitmap with selectedColor and writes
 * it to the gallery or the cache. Back on the UI thread it shows a toast or starts sharing.
 * selectedColor and imagePath are read or written on both threads.
 */
package com.fentara.tip.tip;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentara.tip.R;
import com.fentara.tip.common.base.TipBaseActivity;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.ImageStorage;

import es.dmoral.coloromatic.ColorOMaticDialog;
import es.dmoral.coloromatic.IndicatorMode;

public class ColorImageActivity extends TipBaseActivity {
    @BindView(R.id.model_image_color_root)
    ImageView imageColorRoot;

    /**
     * Path of the last image ScreenshotTask wrote, or null; it is assigned from the worker thread.
     */
    private String imagePath = null;
    /**
     * Colour the preview shows and the exported bitmap is filled with; starts white and changes
     * only through the picker or the clipboard prompt.
     */
    private int selectedColor = Color.WHITE;
    private boolean pendingShare = true;

    /**
     * The popup is dismissed before the task starts. shareType becomes the task's first argument,
     * which is handed to shareImage; false selects sharing rather than saving.
     */
    @Override
    protected void shareToChannel(PopupWindow sharePopupWindow, int shareType) {
        sharePopupWindow.dismiss();
        new ScreenshotTask(shareType, false).execute(new String[0]);
    }

    /**
     * Opens the picker at the current colour; ARGB mode lets the user set alpha too, and the
     * chosen value is applied to the background at once.
     */
    private void showColorPicker() {
        new ColorOMaticDialog.Builder()
                .initialColor(selectedColor)
                .colorMode(es.dmoral.coloromatic.colormode.ColorMode.ARGB)
                .indicatorMode(IndicatorMode.HEX)
                .showColorIndicator(true)
                .onColorSelected(color -> {
                    pendingShare = true;
                    selectedColor = color;
                    imageColorRoot.setBackgroundColor(selectedColor);
                })
                .create()
                .show(getSupportFragmentManager(), "ColorPicker");
    }

    /**
     * Shows the help text with a close button and a button that opens a download page through an
     * ACTION_VIEW intent.
     */
    private void showHelpDialog() {
        AppUtils.showMessageConfirmDialog(this, "说明", new StringBuffer().append("\n").append("1、颜色推荐，您可以前往下载中国传统色APP，选择您喜欢的颜色，复制HEX，回到文图，即可显示颜色。").append("\n").append("\n").append("2、当前界面可自动识别粘贴板的HEX色值（#FFFFFF）！").append("\n").toString(), "关闭", (dialog, which) -> dialog.dismiss(), "前往下载", (dialog, which) -> {
            Intent intent = new Intent();
            intent.setData(Uri.parse("https://www.coolapk.com/apk/com.example.color"));
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
            dialog.dismiss();
        });
    }

    /**
     * Saves when the storage permission is granted; else asks for it
     * (TipBaseActivity.askStoragePermission) and saves nothing until the user saves again.
     */
    private void saveImage() {
        if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new ScreenshotTask(0, true).execute(new String[0]);
        } else {
            askStoragePermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_image);
        ButterKnife.bind(this);
        initToolbar(getResources().getString(R.string.style_tip_color_image));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_color, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_color_msg:
                showHelpDialog();
                break;
            case R.id.menu_color_color:
                showColorPicker();
                break;
            case R.id.menu_color_share:
                showSharePopup();
                break;
            case R.id.menu_color_save:
                saveImage();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any failure here is swallowed, so the screen just shows no prompt: no clip, no item, a
        // non-text item, or text Color.parseColor rejects.
        try {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String content = cmb.getPrimaryClip().getItemAt(0).getText().toString();
            if (!TextUtils.isEmpty(content) && content.contains("#")) {
                // Parsing happens before the dialog, so only text parseColor accepts, such as
                // #FFFFFF or #80FF0000, reaches the prompt; text with extra words, like "red
                // #FFFFFF", throws and is ignored.
                int newColor = Color.parseColor(content);

                AppUtils.showMessageConfirmDialog(this, "提示", "检测到粘贴板色值:" + content + "\n\n" + "是否显示改颜色？", "是", (dialogInterface, i) -> {
                    pendingShare = true;
                    selectedColor = newColor;
                    imageColorRoot.setBackgroundColor(selectedColor);
                    // Both answers replace the clip with empty text, so later resumes find no text
                    // and the same value is not offered again.
                    cmb.setPrimaryClip(ClipData.newPlainText(null, null));
                    dialogInterface.dismiss();
                }, "否", (dialogInterface, i) -> {
                    cmb.setPrimaryClip(ClipData.newPlainText(null, null));
                    dialogInterface.dismiss();
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * shareType is the share channel from shareToChannel (0–5). saveImage passes 0.
     */
    class ScreenshotTask extends AsyncTask {
        private int shareType;
        private boolean saveToGallery;

        public ScreenshotTask(int shareType, boolean saveToGallery) {
            this.shareType = shareType;
            this.saveToGallery = saveToGallery;
        }

        /**
         * 图片封装为文件
         */
        protected String createImage(String... pa) {
            String impath = null;
            // If the decor view has not been laid out, its size is zero, createBitmap throws, and
            // the catch leaves impath null.
            try {
                // Sized to the whole decor view. At ARGB_8888 (4 bytes per pixel), a 1080×1920
                // window takes about 8 MB.
                Bitmap result = Bitmap.createBitmap(getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                // The canvas is only filled with one colour, so the export is a flat swatch, not a
                // capture of the views on screen.
                canvas.drawColor(selectedColor);

                pendingShare = (result == null);
                // Saving always goes to the gallery; sharing writes to the gallery only when
                // AppUtils.isSaveEnabled allows it, else to the cache.
                if (saveToGallery) {
                    impath = ImageStorage.saveBitmapToGallery(ColorImageActivity.this, result, true);
                } else {
                    impath = AppUtils.isSaveEnabled(ColorImageActivity.this) ? ImageStorage.saveBitmapToGallery(ColorImageActivity.this, result, true) : ImageStorage.saveBitmapToCache(result);
                }
                pendingShare = !(impath != null);
                imagePath = impath;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return impath;
        }

        /**
         * Runs on the UI thread from onPostExecute, after doInBackground; result is the path from
         * createImage or null. When saving, a null result selects the failure toast; when sharing,
         * the path goes to shareImage with the channel given at construction.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
            hideLoading();
            pendingShare = false;
            if (!saveToGallery) {
                showToast("开始分享！");
                shareImage(shareType, result);
            } else {
                showLongToast(result != null ? "图片已保存至 DCIM/Tip 文件夹下！" : "图片保存失败，请重试！");
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute is always given a String[], so this cast holds.
            return createImage((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; the loading indicator shown here is
            // hidden again in handleResult.
            super.onPreExecute();
            showLoading();
            if (!saveToGallery) {
                showLongToast("正在准备分享图片...");
            }
        }
    }
}
