/*
 * Looks up the ImageView model_image_color_root in the given view and stores it in the target's
 * imageColorRoot, throwing if it is missing or of another type; unbind clears that field and the
 * target.
 */
package com.fentara.tip.tip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentara.tip.R;

public class ColorImageActivity_ViewBinding<T extends ColorImageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ColorImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imageColorRoot = Utils.findRequiredViewAsType(source, R.id.model_image_color_root, "field 'imageColorRoot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageColorRoot = null;

    this.target = null;
  }
}
