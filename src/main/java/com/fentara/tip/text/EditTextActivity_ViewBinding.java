/*
 * Connects an EditTextActivity to the views of its layout: the constructor looks up each view by
 * id in source and stores it in a field of target. It also puts one click handler on each of the
 * four bottom tab views, and every handler forwards to target.onViewClicked. unbind reverses both
 * steps and clears target, so any later unbind call throws. The four tab views are kept in fields
 * here, because target has no field for them and unbind needs them to remove their listeners.
 */
package com.fentara.tip.text;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentara.tip.R;

public class EditTextActivity_ViewBinding<T extends EditTextActivity> implements Unbinder {
  /**
   * Held from construction until unbind; null means the bindings are already cleared, which unbind
   * checks first.
   */
  protected T target;

  /**
   * Kept only so unbind can detach its click listener; the same holds for the other three tab
   * views below.
   */
  private View viewBottomStyle;

  private View viewBottomSize;

  private View viewBottomColor;

  private View viewBottomFamily;

  /**
   * Every lookup is required: Butterknife's findRequiredView fails with a message built from the
   * quoted description when source has no view with that id, so a missing id stops the activity
   * here rather than leaving a null field.
   */
  @UiThread
  public EditTextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.imgStyle = Utils.findRequiredViewAsType(source, R.id.at_img_style, "field 'imgStyle'", ImageView.class);
    target.txtStyle = Utils.findRequiredViewAsType(source, R.id.at_txt_style, "field 'txtStyle'", TextView.class);
    target.layoutEditBottomStyle = Utils.findRequiredView(source, R.id.at_layout_bt_style, "field 'layoutEditBottomStyle'");
    target.imgStyleLeft = Utils.findRequiredViewAsType(source, R.id.at_img_left, "field 'imgStyleLeft'", ImageView.class);
    target.imgStyleCenter = Utils.findRequiredViewAsType(source, R.id.at_img_center, "field 'imgStyleCenter'", ImageView.class);
    target.imgStyleRight = Utils.findRequiredViewAsType(source, R.id.at_img_right, "field 'imgStyleRight'", ImageView.class);
    target.imgStyleTab = Utils.findRequiredViewAsType(source, R.id.at_img_tab, "field 'imgStyleTab'", ImageView.class);
    target.imgStyleUnTab = Utils.findRequiredViewAsType(source, R.id.at_img_tab_un, "field 'imgStyleUnTab'", ImageView.class);
    target.imgStyleBlod = Utils.findRequiredViewAsType(source, R.id.at_img_blod, "field 'imgStyleBlod'", ImageView.class);
    target.imgStyleItalics = Utils.findRequiredViewAsType(source, R.id.at_img_italic, "field 'imgStyleItalics'", ImageView.class);
    target.imgSize = Utils.findRequiredViewAsType(source, R.id.at_img_size, "field 'imgSize'", ImageView.class);
    target.txtSize = Utils.findRequiredViewAsType(source, R.id.at_txt_size, "field 'txtSize'", TextView.class);
    target.layoutEditBottomSize = Utils.findRequiredView(source, R.id.at_layout_bt_size, "field 'layoutEditBottomSize'");
    target.listViewSize = Utils.findRequiredViewAsType(source, R.id.at_list_size, "field 'listViewSize'", ListView.class);
    target.imgColor = Utils.findRequiredViewAsType(source, R.id.at_img_color, "field 'imgColor'", ImageView.class);
    target.txtColor = Utils.findRequiredViewAsType(source, R.id.at_txt_color, "field 'txtColor'", TextView.class);
    target.recyclerViewColor = Utils.findRequiredViewAsType(source, R.id.at_recycler_color, "field 'recyclerViewColor'", RecyclerView.class);
    target.imgFamily = Utils.findRequiredViewAsType(source, R.id.at_img_family, "field 'imgFamily'", ImageView.class);
    target.txtFamily = Utils.findRequiredViewAsType(source, R.id.at_txt_family, "field 'txtFamily'", TextView.class);
    target.layoutEditBottomFamily = Utils.findRequiredView(source, R.id.at_layout_bt_family, "field 'layoutEditBottomFamily'");
    // Bound as a plain View, so unlike the typed lookups no class check is made on it.
    target.txtNoFont = Utils.findRequiredView(source, R.id.at_layout_bt_txt_family, "field 'txtNoFont'");
    target.listViewFont = Utils.findRequiredViewAsType(source, R.id.at_recycler_font, "field 'listViewFont'", ListView.class);
    // One variable is reused for the four tab views; each value is also copied into its own field
    // before the next lookup overwrites it.
    View view;
    // All four tabs call the same onViewClicked, which must tell them apart by the View it
    // receives.
    view = Utils.findRequiredView(source, R.id.layout_edit_bottom_style, "method 'onViewClicked'");
    viewBottomStyle = view;
    // Butterknife's debouncing listener ignores further clicks until the main thread has run
    // again, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_edit_bottom_size, "method 'onViewClicked'");
    viewBottomSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_edit_bottom_color, "method 'onViewClicked'");
    viewBottomColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_edit_bottom_family, "method 'onViewClicked'");
    viewBottomFamily = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once per binding; a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    // Reads the field into a local so the null check and all the clearing below act on the same
    // object.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references stops the activity from keeping the old view tree alive after it
    // is unbound.
    target.imgStyle = null;
    target.txtStyle = null;
    target.layoutEditBottomStyle = null;
    target.imgStyleLeft = null;
    target.imgStyleCenter = null;
    target.imgStyleRight = null;
    target.imgStyleTab = null;
    target.imgStyleUnTab = null;
    target.imgStyleBlod = null;
    target.imgStyleItalics = null;
    target.imgSize = null;
    target.txtSize = null;
    target.layoutEditBottomSize = null;
    target.listViewSize = null;
    target.imgColor = null;
    target.txtColor = null;
    target.recyclerViewColor = null;
    target.imgFamily = null;
    target.txtFamily = null;
    target.layoutEditBottomFamily = null;
    target.txtNoFont = null;
    target.listViewFont = null;

    // The anonymous listeners hold target, so removing them drops the path from the views back to
    // the activity.
    viewBottomStyle.setOnClickListener(null);
    viewBottomStyle = null;
    viewBottomSize.setOnClickListener(null);
    viewBottomSize = null;
    viewBottomColor.setOnClickListener(null);
    viewBottomColor = null;
    viewBottomFamily.setOnClickListener(null);
    viewBottomFamily = null;

    // Cleared last; this is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
