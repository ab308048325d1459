package com.fentara.tip.widget.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentara.tip.util.AppUtils;

/**
 * One item of FloatingActionButtonPlus: a tag label followed by the small button given as the
 * child in the layout. The label shows this layout's contentDescription; a tap on the label or
 * on the button counts as a tap on the item.
 */
public class FabTagLayout extends LinearLayout {

    private TextView tagView;

    public FabTagLayout(Context context) {
        this(context, null);
    }

    public FabTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        int padding = AppUtils.dpToPx(context, 6.0F);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(AppUtils.dpToPx(context, 4.0F));
        tagView = new TextView(context);
        tagView.setBackground(background);
        tagView.setTextColor(Color.DKGRAY);
        tagView.setTextSize(14);
        tagView.setPadding(padding, padding / 2, padding, padding / 2);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = AppUtils.dpToPx(context, 12.0F);
        addView(tagView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tagView.setText(getContentDescription());
        tagView.setVisibility(TextUtils.isEmpty(getContentDescription()) ? GONE : VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(v -> performClick());
        }
    }
}
