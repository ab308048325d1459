/*
 * Looks up the CardView model_layout_splice_card in the given view and stores it in the target's
 * mModelLayoutSpliceCard, throwing if it is missing or of another type; unbind clears that field
 * and the target.
 */
package com.fentara.tip.tip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentara.tip.R;

public class SpliceImageActivity_ViewBinding<T extends SpliceImageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SpliceImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mModelLayoutSpliceCard = Utils.findRequiredViewAsType(source, R.id.model_layout_splice_card, "field 'mModelLayoutSpliceCard'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mModelLayoutSpliceCard = null;

    this.target = null;
  }
}
