/*
 * A SwitchCompat that adds nothing of its own; each constructor passes its arguments straight to
 * the superclass.
 */
package com.fentara.tip.widget.mdview;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * Material 风格的开关
 */
public class MdSwitch extends SwitchCompat {

    public MdSwitch(Context context) {
        super(context);
    }

    public MdSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MdSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
