// Stand-in for MaterialPreference: unit conversion used by the preferences' callers.
package com.yarolegovich.mp.util;

import android.content.Context;
import android.util.TypedValue;

public class Utils {

    public static float dpToPixels(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
