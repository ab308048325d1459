package com.fentara.tip.application;

import android.app.Application;
import android.graphics.Color;

import com.fentara.tip.common.AppConfig;
import com.fentara.tip.common.Constants;
import com.fentara.tip.common.entity.TipColor;
import com.fentara.tip.common.entity.WaterMark;
import com.fentara.tip.util.DiskCache;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The application: keeps its instance, starts LitePal and seeds the tables the screens read.
 */
public class TipApp extends Application {

    /**
     * Text colours of the editor, six per row. Index 6 is the light one that EditTextActivity
     * shows on a black background.
     */
    private static final int[] TEXT_COLORS = {
            Color.BLACK, 0xFF616161, Constants.RED_CHINA, 0xFFE65100, 0xFF1B5E20, 0xFF0D47A1,
            Color.WHITE, 0xFF4A148C, 0xFF3E2723, 0xFF006064, 0xFF880E4F, 0xFFF57F17};

    private static TipApp instance;

    public static TipApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        if (DataSupport.count(TipColor.class) == 0) {
            List<TipColor> colors = new ArrayList<>();
            for (int i = 0; i < TEXT_COLORS.length; i++) {
                colors.add(new TipColor(i, TEXT_COLORS[i]));
            }
            DataSupport.saveAll(colors);
        }
        if (DataSupport.count(WaterMark.class) == 0) {
            DataSupport.saveAll(Collections.singletonList(new WaterMark(false, "文图", Constants.RIGHT_DOWN)));
        }
        // The newer screens read the settings screen's save switch from DiskCache (AppUtils
        // .isSaveEnabled); until the switch is first used, it holds the switch's default.
        DiskCache cache = DiskCache.getInstance(this, Constants.TIP);
        if (cache.getAsString(Constants.SAVE) == null) {
            cache.put(Constants.SAVE, getSharedPreferences("tipsetting", MODE_PRIVATE).getBoolean("issave", true) ? "1" : "0");
        }
        AppConfig.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }
}
