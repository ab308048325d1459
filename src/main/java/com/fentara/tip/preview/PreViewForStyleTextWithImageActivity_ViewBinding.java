/*
 * Binds the target activity's txtWaterMark field to the view with id txt_pre_water_mark inside
 * source, failing if that view is missing or of another type. unbind clears both the field and the
 * target reference.
 */
package com.fentara.tip.preview;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentara.tip.R;
import com.fentara.tip.widget.StrokeWaterTextView;

public class PreViewForStyleTextWithImageActivity_ViewBinding<T extends PreViewForStyleTextWithImageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PreViewForStyleTextWithImageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.txtWaterMark = Utils.findRequiredViewAsType(source, R.id.txt_pre_water_mark, "field 'txtWaterMark'", StrokeWaterTextView.class);
    }

    @Override
    public void unbind() {
        // A repeated unbind returns here, because the first call already set target to null.
        if (target == null) {
            return;
        }
        target.txtWaterMark = null;
        target = null;
    }
}
