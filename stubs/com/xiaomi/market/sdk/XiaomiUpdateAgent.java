// Stand-in for the Xiaomi update SDK: the update service cannot be reached, so every check reports STATUS_NO_NET to the listener and never offers an update.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XiaomiUpdateAgent {

    /** The result code of a check that could not reach the update service. */
    public static final int STATUS_NO_NET = 3;

    private static XiaomiUpdateListener listener;

    /** Reports the result on the main thread, to the listener set by then. */
    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUpdateReturned(STATUS_NO_NET, null);
            }
        });
    }

    /** Whether an update found would be offered in a dialog; none is ever found here. */
    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateListener(XiaomiUpdateListener updateListener) {
        listener = updateListener;
    }
}
