/*
 * ButterKnife view binding for PreViewForCalendarSignActivity. The constructor looks up each view
 * id in source and assigns it directly into the activity's package-private fields, and unbind sets
 * those same fields back to null. unbind can succeed only once, because it clears the target
 * reference at the end.
 */
package com.fentara.tip.preview;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentara.tip.R;
import com.fentara.tip.widget.VerticalTextView;
import com.fentara.tip.widget.fab.FloatingActionButtonPlus;

public class PreViewForCalendarSignActivity_ViewBinding<T extends PreViewForCalendarSignActivity> implements Unbinder {
  /**
   * target is null after unbind, which is how a second unbind call is detected.
   */
  protected T target;

  @UiThread
  public PreViewForCalendarSignActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The AsType variants also cast to the declared class and fail if the view has another type;
    // plain findRequiredView serves the fields typed as View.
    target.mModelLayoutCalendarSignBase = Utils.findRequiredViewAsType(source, R.id.model_layout_calendar_sign_base, "field 'mModelLayoutCalendarSignBase'", RelativeLayout.class);
    target.mModelViewCalendarSignCenterBorder = Utils.findRequiredView(source, R.id.model_view_calendar_sign_center_border, "field 'mModelViewCalendarSignCenterBorder'");
    target.mModelViewCalendarSignLineBottomLeft = Utils.findRequiredView(source, R.id.model_view_calendar_sign_line_bottom_left, "field 'mModelViewCalendarSignLineBottomLeft'");
    target.mModelViewCalendarSignLineBottomRight = Utils.findRequiredView(source, R.id.model_view_calendar_sign_line_bottom_right, "field 'mModelViewCalendarSignLineBottomRight'");
    target.mModelTxtCalendarSignDate = Utils.findRequiredViewAsType(source, R.id.model_txt_calendar_sign_date, "field 'mModelTxtCalendarSignDate'", TextView.class);
    target.mModelTxtCalendarSignAuth = Utils.findRequiredViewAsType(source, R.id.model_txt_calendar_sign_auth, "field 'mModelTxtCalendarSignAuth'", TextView.class);
    target.mModelTxtCalendarSignBody = Utils.findRequiredViewAsType(source, R.id.model_txt_calendar_sign_body, "field 'mModelTxtCalendarSignBody'", VerticalTextView.class);
    target.mFBtn = Utils.findRequiredViewAsType(source, R.id.layout_pre_action_btn, "field 'mFBtn'", FloatingActionButtonPlus.class);
    target.btnFont = Utils.findRequiredViewAsType(source, R.id.layout_ten_color_bottom_btn_font, "field 'btnFont'", TextView.class);
    target.bottomImg = Utils.findRequiredViewAsType(source, R.id.layout_ten_color_bottom_img, "field 'bottomImg'", ImageView.class);
    target.fontListView = Utils.findRequiredViewAsType(source, R.id.layout_font_list, "field 'fontListView'", ListView.class);
    target.layoutTenColorBottom = Utils.findRequiredViewAsType(source, R.id.layout_ten_color_bottom, "field 'layoutTenColorBottom'", LinearLayout.class);
    target.fontNoneTxt = Utils.findRequiredViewAsType(source, R.id.layout_font_txt, "field 'fontNoneTxt'", TextView.class);
    target.mLayoutTxtBodySpace = Utils.findRequiredViewAsType(source, R.id.layout_txt_body_space, "field 'mLayoutTxtBodySpace'", Space.class);
    target.ivCalendarQr = Utils.findRequiredViewAsType(source, R.id.iv_calendar_qr, "field 'ivCalendarQr'", ImageView.class);
    target.toolbarRoot = Utils.findRequiredViewAsType(source, R.id.toolbar_root, "field 'toolbarRoot'", AppBarLayout.class);
    target.modelViewCalendarSignLineBottomCenter = Utils.findRequiredView(source, R.id.model_view_calendar_sign_line_bottom_center, "field 'modelViewCalendarSignLineBottomCenter'");
    target.modelViewCalendarSignAuth = Utils.findRequiredView(source, R.id.model_view_calendar_sign_auth, "field 'modelViewCalendarSignAuth'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails fast instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views, so code that touches them
    // after unbinding gets null.
    target.mModelLayoutCalendarSignBase = null;
    target.mModelViewCalendarSignCenterBorder = null;
    target.mModelViewCalendarSignLineBottomLeft = null;
    target.mModelViewCalendarSignLineBottomRight = null;
    target.mModelTxtCalendarSignDate = null;
    target.mModelTxtCalendarSignAuth = null;
    target.mModelTxtCalendarSignBody = null;
    target.mFBtn = null;
    target.btnFont = null;
    target.bottomImg = null;
    target.fontListView = null;
    target.layoutTenColorBottom = null;
    target.fontNoneTxt = null;
    target.mLayoutTxtBodySpace = null;
    target.ivCalendarQr = null;
    target.toolbarRoot = null;
    target.modelViewCalendarSignLineBottomCenter = null;
    target.modelViewCalendarSignAuth = null;

    // Clearing target last arms the guard at the top of this method.
    this.target = null;
  }
}
