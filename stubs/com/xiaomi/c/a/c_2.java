// Stand-in for the Xiaomi statistics SDK (page start a / page end b): there is no statistics service, so nothing is recorded.
package com.xiaomi.c.a;

import android.content.Context;

public class c_2 {

    public static void a(Context context, String pageName) {
    }

    public static void b() {
    }
}
