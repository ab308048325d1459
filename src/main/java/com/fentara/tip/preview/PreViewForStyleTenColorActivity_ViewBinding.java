/*
 * Fills the activity's package-visible view fields by looking up each id in source, and clears
 * them again in unbind. findRequiredView throws when an id is absent, and findRequiredViewAsType
 * throws as well when the view has another class; the quoted field name is put into that error
 * message. ButterKnife.bind in onCreate creates this binder, so every field is set before
 * initViews runs.
 */
package com.fentara.tip.preview;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentara.tip.R;
import com.fentara.tip.widget.StrokeWaterTextView;
import com.fentara.tip.widget.VerticalTextView;
import com.fentara.tip.widget.fab.FloatingActionButtonPlus;

public class PreViewForStyleTenColorActivity_ViewBinding<T extends PreViewForStyleTenColorActivity> implements Unbinder {
  /**
   * Kept until unbind so the fields can be cleared, and set to null afterwards to mark the binding
   * as spent.
   */
  protected T target;

  @UiThread
  public PreViewForStyleTenColorActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mFBtn = Utils.findRequiredViewAsType(source, R.id.layout_pre_action_btn, "field 'mFBtn'", FloatingActionButtonPlus.class);
    target.txtBody = Utils.findRequiredViewAsType(source, R.id.layout_txt_body, "field 'txtBody'", VerticalTextView.class);
    // viewBottom, fontNoneView and lineWordColorView are plain View fields, so no class check is
    // made for them.
    target.viewBottom = Utils.findRequiredView(source, R.id.layout_ten_color_bottom, "field 'viewBottom'");
    target.imgOpenBottomPanel = Utils.findRequiredViewAsType(source, R.id.layout_ten_color_bottom_img, "field 'imgOpenBottomPanel'", ImageView.class);
    target.layoutTxtBodySpace = Utils.findRequiredViewAsType(source, R.id.layout_txt_body_space, "field 'layoutTxtBodySpace'", Space.class);
    target.mToolbarSimple = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'mToolbarSimple'", Toolbar.class);
    target.fontListView = Utils.findRequiredViewAsType(source, R.id.layout_font_list, "field 'fontListView'", ListView.class);
    target.fontNoneView = Utils.findRequiredView(source, R.id.layout_font_txt, "field 'fontNoneView'");
    target.lineWordColorView = Utils.findRequiredView(source, R.id.layout_ten_color_bottom_layout_line_color, "field 'lineWordColorView'");
    target.btnColor = Utils.findRequiredViewAsType(source, R.id.layout_ten_color_bottom_btn_color, "field 'btnColor'", TextView.class);
    target.btnFont = Utils.findRequiredViewAsType(source, R.id.layout_ten_color_bottom_btn_font, "field 'btnFont'", TextView.class);
    target.btnLineColor = Utils.findRequiredViewAsType(source, R.id.layout_ten_color_bottom_btn_line_color, "field 'btnLineColor'", TextView.class);
    target.colorRecyclerView = Utils.findRequiredViewAsType(source, R.id.layout_color_recycler, "field 'colorRecyclerView'", RecyclerView.class);
    target.lineColorStyle1 = Utils.findRequiredViewAsType(source, R.id.layout_ten_color_bottom_layout_line_color_style1, "field 'lineColorStyle1'", TextView.class);
    target.lineColorStyle2 = Utils.findRequiredViewAsType(source, R.id.layout_ten_color_bottom_layout_line_color_style2, "field 'lineColorStyle2'", TextView.class);
    target.lineColorStyle3 = Utils.findRequiredViewAsType(source, R.id.layout_ten_color_bottom_layout_line_color_style3, "field 'lineColorStyle3'", TextView.class);
    target.lineColorStyle4 = Utils.findRequiredViewAsType(source, R.id.layout_ten_color_bottom_layout_line_color_style4, "field 'lineColorStyle4'", TextView.class);
    target.layoutBody = Utils.findRequiredViewAsType(source, R.id.layout_layout_body, "field 'layoutBody'", RelativeLayout.class);
    target.txtWaterMark = Utils.findRequiredViewAsType(source, R.id.txt_pre_water_mark, "field 'txtWaterMark'", StrokeWaterTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFBtn = null;
    target.txtBody = null;
    target.viewBottom = null;
    target.imgOpenBottomPanel = null;
    target.layoutTxtBodySpace = null;
    target.mToolbarSimple = null;
    target.fontListView = null;
    target.fontNoneView = null;
    target.lineWordColorView = null;
    target.btnColor = null;
    target.btnFont = null;
    target.btnLineColor = null;
    target.colorRecyclerView = null;
    target.lineColorStyle1 = null;
    target.lineColorStyle2 = null;
    target.lineColorStyle3 = null;
    target.lineColorStyle4 = null;
    target.layoutBody = null;
    target.txtWaterMark = null;

    // Dropping the reference releases the activity and makes any later unbind throw.
    this.target = null;
  }
}
