/*
 * Binds the activity's annotated view fields by id when constructed and clears them in unbind.
 * Each required lookup fails with an exception naming the field if its view is absent or of
 * another type. unbind nulls every bound field and its own target, so later calls return early.
 */
package com.fentara.tip.preview;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentara.tip.R;
import com.fentara.tip.widget.StrokeWaterTextView;
import com.fentara.tip.widget.UnderLineTextView;
import com.fentara.tip.widget.fab.FloatingActionButtonPlus;

public class PreViewForStyleTextOfLetterheadActivity_ViewBinding<T extends PreViewForStyleTextOfLetterheadActivity>
        implements Unbinder {

    protected T target;

    @UiThread
    public PreViewForStyleTextOfLetterheadActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout_pre_linear, "field 'mLayout'",
                                       RelativeLayout.class);
        target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.layout_pre_scroll,
                                             "field 'mScrollLayout'", ScrollView.class);
        target.mFBtn = Utils.findRequiredViewAsType(source, R.id.layout_pre_action_btn, "field 'mFBtn'",
                                     FloatingActionButtonPlus.class);
        target.txtPreTitle = Utils.findRequiredViewAsType(source, R.id.txt_pre_title, "field 'txtPreTitle'", TextView.class);
        target.txtPreBody = Utils.findRequiredViewAsType(source, R.id.txt_pre_body, "field 'txtPreBody'", UnderLineTextView.class);
        // The divider is a plain View, so no type check or cast is needed.
        target.viewLine = Utils.findRequiredView(source, R.id.layout_view_letter, "field 'viewLine'");
        target.txtWaterMark = Utils.findRequiredViewAsType(source, R.id.txt_pre_water_mark, "field 'txtWaterMark'", StrokeWaterTextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Already unbound; a repeated unbind changes nothing.
        if (target == null) {
            return;
        }
        target.mLayout = null;
        target.mScrollLayout = null;
        target.mFBtn = null;
        target.txtPreTitle = null;
        target.txtPreBody = null;
        target.viewLine = null;
        target.txtWaterMark = null;
        // Drops the activity reference so the binding no longer holds it.
        this.target = null;
    }

}
