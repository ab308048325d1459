/*
 * Acts as the storage backend of the crop preference screen. Instead of persisting values, each
 * save call applies the value straight to the CropIwaView's overlay or image config, or to the
 * pending CropSaveConfig builder, and each get call reads the live value back. It also fills the
 * horizontal aspect ratio list and keeps the scale seek bar in step with gestures through
 * onConfigChanged. The builder is created once per presenter with a fresh temporary output URI,
 * and getCropConfig builds a save config from it whenever asked.
 */
package com.fentara.tip.crop.editor;

import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentara.tip.R;
import com.fentara.tip.common.AppConfig;
import com.fentara.tip.crop.adapter.AspectRatioPreviewAdapter;
import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.CropSaveConfig;
import com.yarolegovich.mp.MaterialPreferenceScreen;
import com.yarolegovich.mp.MaterialSeekBarPreference;
import com.yarolegovich.mp.io.StorageModule;

/**
 * Connects the preference screen and the crop view. Each key is written through the save...(...)
 * overloads and read back through the get...(...) overloads, matched against the strings in
 * CropPrefKeys.
 */
public class CropPresenter implements AspectRatioPreviewAdapter.OnRatioSelectedListener, com.steelkiwi.cropiwa.config.ConfigChangeListener, StorageModule {

    private CropIwaView cropView;
    private CropSaveConfig.Builder cropConfig;

    private MaterialSeekBarPreference scaleSeekBar;
    private RecyclerView ratioList;

    /**
     * Quality 100 keeps the builder's default size, and the lower tiers shrink a square target
     * derived from the screen width. Example: a width of 1080 gives 1080 for 80, 3*1080/5 = 648
     * for 70 and 2*1080/5 = 432 for 60.
     */
    public CropPresenter(CropIwaView cropView, MaterialPreferenceScreen screen, int quality) {
        this.cropView = cropView;
        this.cropConfig = new CropSaveConfig.Builder(TempImageFactory.createTempImageUri());
        if (quality == 80) {
            cropConfig.setSize(AppConfig.screenWidth, AppConfig.screenWidth);
        }
        if (quality == 70) {
            cropConfig.setSize(3 * AppConfig.screenWidth / 5, 3 * AppConfig.screenWidth / 5);
        }
        if (quality == 60) {
            cropConfig.setSize(2 * AppConfig.screenWidth / 5, 2 * AppConfig.screenWidth / 5);
        }
        cropConfig.setQuality(quality);

        scaleSeekBar = (MaterialSeekBarPreference) screen.findViewById(R.id.scale_seek_bar);

        final AspectRatioPreviewAdapter ratioAdapter = new AspectRatioPreviewAdapter();
        ratioAdapter.setOnRatioSelectedListener(this);

        ratioList = (RecyclerView) screen.findViewById(R.id.fixed_ratio_list);
        ratioList.setLayoutManager(new LinearLayoutManager(cropView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        ratioList.setAdapter(ratioAdapter);

        // Registers for image config changes so that zoom gestures update the scale seek bar
        // through onConfigChanged.
        cropView.getImageConfig().addConfigChangeListener(this);
    }

    @Override
    public void onRatioSelected(com.steelkiwi.cropiwa.AspectRatio ratio) {
        cropView.getOverlayConfig().setAspectRatio(ratio).apply();
    }

    /**
     * Upper-cases the stored name so "png" and "PNG" both map to Bitmap.CompressFormat.PNG. Any
     * other text throws IllegalArgumentException from valueOf.
     */
    private static Bitmap.CompressFormat parseCompressFormat(String format) {
        return Bitmap.CompressFormat.valueOf(format.toUpperCase());
    }

    private static String formatName(Bitmap.CompressFormat format) {
        return format.name();
    }

    /**
     * Returns one of the two names parseShape accepts, so getString and saveString round-trip. Any
     * shape besides rectangle and oval throws.
     */
    private static String shapeName(com.steelkiwi.cropiwa.shape.CropShape shape) {
        if (shape instanceof com.steelkiwi.cropiwa.shape.RectCropShape) {
            return "矩形";
        } else if (shape instanceof com.steelkiwi.cropiwa.shape.OvalCropShape) {
            return "圆形";
        }
        throw new IllegalArgumentException("Instance of unknown class");
    }

    /**
     * Lower-casing leaves these non-Latin names unchanged. An unknown name throws, and a null name
     * throws NullPointerException.
     */
    private com.steelkiwi.cropiwa.shape.CropShape parseShape(String name) {
        if ("矩形".equals(name.toLowerCase())) {
            return new com.steelkiwi.cropiwa.shape.RectCropShape(cropView.getOverlayConfig());
        } else if ("圆形".equals(name.toLowerCase())) {
            return new com.steelkiwi.cropiwa.shape.OvalCropShape(cropView.getOverlayConfig());
        }
        throw new IllegalArgumentException("Unknown shape");
    }

    /**
     * Reached through the current crop shape, so the dash setting belongs to whichever shape is
     * active when it is read or written.
     */
    private Paint getGridPaint() {
        return cropView.getOverlayConfig().getCropShape().getGridPaint();
    }

    /**
     * Builds a new CropSaveConfig on each call, capturing the builder's current quality, format
     * and size.
     */
    public CropSaveConfig getCropConfig() {
        return cropConfig.build();
    }

    /**
     * Keys not listed here are silently ignored.
     */
    @Override
    public void saveInt(String key, int value) {
        if (CropPrefKeys.getInstance().keyGridColor.equals(key)) {
            cropView.getOverlayConfig().setGridColor(value).apply();
        } else if (CropPrefKeys.getInstance().keyOverlayColor.equals(key)) {
            cropView.getOverlayConfig().setOverlayColor(value).apply();
        } else if (CropPrefKeys.getInstance().keyCornerColor.equals(key)) {
            cropView.getOverlayConfig().setCornerColor(value).apply();
        } else if (CropPrefKeys.getInstance().keyBorderColor.equals(key)) {
            cropView.getOverlayConfig().setBorderColor(value).apply();
        } else if (CropPrefKeys.getInstance().keyQuality.equals((key))) {
            cropConfig.setQuality(value);
        } else if (CropPrefKeys.getInstance().keyScale.equals(key)) {
            // The value is a percentage, so 150 becomes scale 1.5. The 0.01 tolerance stops a
            // value that merely mirrors the current scale, such as 150 while the scale is 1.503,
            // from re-applying it.
            final float requestedScale = value / 100f;
            if (Math.abs(requestedScale - cropView.getImageConfig().getScale()) > 0.01) {
                cropView.getImageConfig().setScale(requestedScale).apply();
            }
        }
    }

    @Override
    public void saveString(String key, String value) {
        if (CropPrefKeys.getInstance().keySaveFormat.equals(key)) {
            cropConfig.setCompressFormat(parseCompressFormat(value));
        } else if (CropPrefKeys.getInstance().keyCropShape.equals(key)) {
            cropView.getOverlayConfig().setCropShape(parseShape(value)).apply();
        }
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        if (CropPrefKeys.getInstance().keyDrawGrid.equals(key)) {
            cropView.getOverlayConfig().setShouldDrawGrid(value).apply();
        } else if (CropPrefKeys.getInstance().keyEnableTranslateGesture.equals(key)) {
            cropView.getImageConfig().setTranslationEnabled(value).apply();
        } else if (CropPrefKeys.getInstance().keyEnableScaleGesture.equals(key)) {
            cropView.getImageConfig().setScaleEnabled(value).apply();
        } else if (CropPrefKeys.getInstance().keyDynamicCrop.equals(key)) {
            cropView.getOverlayConfig().setDynamicCrop(value).apply();
            // A free-form frame has no fixed ratio, so the ratio list is hidden while dynamic crop
            // is on and shown when it is off.
            ratioList.setVisibility(value ? View.GONE : View.VISIBLE);
        } else if (CropPrefKeys.getInstance().keyDashedGrid.equals(key)) {
            // The dash pattern draws 2dp and skips 4dp, converted to pixels for this view's
            // density.
            final float[] intervals = new float[]{com.yarolegovich.mp.util.Utils.dpToPixels(cropView.getContext(), 2), com.yarolegovich.mp.util.Utils.dpToPixels(cropView.getContext(), 4)};
            // A null effect gives a solid grid, and getBoolean(key, boolean) reads a null effect as not
            // dashed.
            final DashPathEffect effect = value ? new DashPathEffect(intervals, 0) : null;
            getGridPaint().setPathEffect(effect);
            // The paint is changed in place with no apply() call, so invalidate() is what makes
            // the grid redraw.
            cropView.invalidate();
        }
    }

    /**
     * Every branch returns live state and ignores defValue, and an unmatched key gives 0.
     */
    @Override
    public int getInt(String key, int defValue) {
        if (CropPrefKeys.getInstance().keyGridColor.equals(key)) {
            return cropView.getOverlayConfig().getGridColor();
        } else if (CropPrefKeys.getInstance().keyOverlayColor.equals(key)) {
            return cropView.getOverlayConfig().getOverlayColor();
        } else if (CropPrefKeys.getInstance().keyCornerColor.equals(key)) {
            return cropView.getOverlayConfig().getCornerColor();
        } else if (CropPrefKeys.getInstance().keyBorderColor.equals(key)) {
            return cropView.getOverlayConfig().getBorderColor();
        } else if (CropPrefKeys.getInstance().keyScale.equals(key)) {
            // Scale is shown as a truncated percentage, so 1.505 becomes 150.
            return (int) (cropView.getImageConfig().getScale() * 100);
        } else if (CropPrefKeys.getInstance().keyQuality.equals((key))) {
            // Quality is read back by building a config from the builder, so each call creates a
            // new CropSaveConfig.
            return cropConfig.build().getQuality();
        }

        return 0;
    }

    /**
     * An unmatched key returns an empty string, not defValue.
     */
    @Override
    public String getString(String key, String defValue) {
        if (CropPrefKeys.getInstance().keySaveFormat.equals(key)) {
            return formatName(cropConfig.build().getCompressFormat());
        } else if (CropPrefKeys.getInstance().keyCropShape.equals(key)) {
            return shapeName(cropView.getOverlayConfig().getCropShape());
        }

        return "";
    }

    /**
     * An unmatched key returns false, not defValue.
     */
    @Override
    public boolean getBoolean(String key, boolean defValue) {
        if (CropPrefKeys.getInstance().keyDrawGrid.equals(key)) {
            return cropView.getOverlayConfig().shouldDrawGrid();
        } else if (CropPrefKeys.getInstance().keyEnableTranslateGesture.equals(key)) {
            return cropView.getImageConfig().isTranslationEnabled();
        } else if (CropPrefKeys.getInstance().keyEnableScaleGesture.equals(key)) {
            return cropView.getImageConfig().isScaleEnabled();
        } else if (CropPrefKeys.getInstance().keyDynamicCrop.equals(key)) {
            return cropView.getOverlayConfig().isDynamicCrop();
        } else if (CropPrefKeys.getInstance().keyDashedGrid.equals(key)) {
            return getGridPaint().getPathEffect() != null;
        }

        return false;
    }

    @Override
    public void onConfigChanged() {
        // Clamped so the seek bar gets at least 1: a scale of 0.005 gives 0.5, which is raised to
        // 1 before truncation.
        int value = (int) Math.max(1.0f, cropView.getImageConfig().getScale() * 100f);
        scaleSeekBar.setValue(value);
    }

}
