/*
 * Resolves the preference key strings used by the crop settings screen from string resources once,
 * and exposes them through a single shared instance. CropPresenter compares incoming keys against
 * these fields to decide which crop setting a preference reads or writes.
 */
package com.fentara.tip.crop.editor;

import android.content.Context;
import android.content.res.Resources;

import com.fentara.tip.R;
import com.fentara.tip.application.TipApp;

public class CropPrefKeys {

    /**
     * Created when the class is first loaded, so TipApp.getInstance() must already return the
     * application by the time any code touches CropPrefKeys.
     */
    private static final CropPrefKeys instance = new CropPrefKeys(TipApp.getInstance());

    public final String keyCornerColor;
    public final String keyBorderColor;
    public final String keyGridColor;
    public final String keyOverlayColor;
    public final String keyDynamicCrop;
    public final String keyDrawGrid;
    public final String keyDashedGrid;
    public final String keyCropShape;
    public final String keyEnableScaleGesture;
    public final String keyEnableTranslateGesture;
    public final String keyScale;
    public final String keySaveFormat;
    public final String keyQuality;

    /**
     * If two resources held the same text, CropPresenter's first matching branch would take every
     * read and write for both keys.
     */
    private CropPrefKeys(Context context) {
        final Resources res = context.getResources();
        keyCornerColor = res.getString(R.string.key_corner_color);
        keyBorderColor = res.getString(R.string.key_border_color);
        keyGridColor = res.getString(R.string.key_grid_color);
        keyOverlayColor = res.getString(R.string.key_overlay_color);
        keyDynamicCrop = res.getString(R.string.key_dynamic_crop);
        keyDrawGrid = res.getString(R.string.key_draw_grid);
        keyDashedGrid = res.getString(R.string.key_dashed_grid);
        keyCropShape = res.getString(R.string.key_crop_shape);
        keyEnableScaleGesture = res.getString(R.string.key_enable_scale_gesture);
        keyEnableTranslateGesture = res.getString(R.string.key_enable_translate_gesture);
        keyScale = res.getString(R.string.key_scale);
        keySaveFormat = res.getString(R.string.key_save_format);
        keyQuality = res.getString(R.string.key_quality);
    }

    public static CropPrefKeys getInstance() {
        return instance;
    }

}
