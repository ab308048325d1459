package com.fentara.tip.util;

import android.graphics.Color;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text and colour helpers of the calendar-sign preview.
 */
public class TipUtils {

    /**
     * Today's date as the calendar sign shows it, e.g. "2024年5月1日".
     */
    public static String getTodayText() {
        return formatText(new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(new Date()));
    }

    /**
     * The text on one line, its line breaks turned to spaces; null gives "".
     */
    public static String formatText(String text) {
        return text == null ? "" : text.replace('\n', ' ');
    }

    /**
     * The border stroke for a background: the same colour at 80% brightness, opaque. White gives
     * #CCCCCC.
     */
    public static int getBorderColor(int backgroundColor) {
        return Color.rgb((int) (Color.red(backgroundColor) * 0.8f),
                (int) (Color.green(backgroundColor) * 0.8f),
                (int) (Color.blue(backgroundColor) * 0.8f));
    }
}
