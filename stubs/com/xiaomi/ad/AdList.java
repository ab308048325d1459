// Stand-in for the Xiaomi ad SDK's list of recommended apps: there is no ad service here, so every request answers "no ads" (an empty list).
package com.xiaomi.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class AdList {

    public interface Listener {
        void onAdsLoaded(List<String> titles);
    }

    /** Reports the (empty) list on the main thread. */
    public static void load(Context context, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdsLoaded(Collections.<String>emptyList()));
    }
}
