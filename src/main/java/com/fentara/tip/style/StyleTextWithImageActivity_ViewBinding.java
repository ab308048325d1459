/*
 * Binds the activity's sort card view from the given source view into its btnSort field when
 * constructed; Butter Knife's required lookup fails if that id is absent, and unbind clears the
 * field, then the target.
 */
package com.fentara.tip.style;

import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentara.tip.R;

public class StyleTextWithImageActivity_ViewBinding<T extends StyleTextWithImageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StyleTextWithImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnSort = Utils.findRequiredViewAsType(source, R.id.layout_style_twi_btn_sort, "field 'btnSort'", CardView.class);
  }

  @Override
  public void unbind() {
    target.btnSort = null;
    target = null;
  }
}
