/*
 * Creates the main FloatingActionButton and a hidden vertical column of items in code;
 * onFinishInflate then moves the FabTagLayout children from the layout into that column. A tap on
 * the main button toggles opened, which shows or hides the column and turns the button by
 * rotateValues. A tap on an item closes the menu first and then reports the item and its position.
 * The listener is read only at click time, so it can be set before or after inflation.
 */
package com.fentara.tip.widget.fab;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fentara.tip.util.AppUtils;

/**
 * 可展开的悬浮按钮：点击主按钮显示或收起子项（布局中的 FabTagLayout），点击子项时收起菜单并回调子项的序号
 */
public class FloatingActionButtonPlus extends FrameLayout {

    private FloatingActionButton mainButton;
    private LinearLayout itemsLayout;
    private OnItemClickListener listener;
    /** Degrees the main button turns while the menu is open. */
    private float rotateValues = 45f;
    private boolean opened;

    public FloatingActionButtonPlus(Context context) {
        this(context, null);
    }

    public FloatingActionButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        int margin = AppUtils.dpToPx(context, 16.0F);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setGravity(Gravity.END);
        // The column starts hidden to match opened being false.
        itemsLayout.setVisibility(GONE);
        LayoutParams itemsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        // Above the 56dp main button and its margin.
        itemsParams.setMargins(margin, margin, margin, margin + AppUtils.dpToPx(context, 64.0F));
        addView(itemsLayout, itemsParams);

        // It is added after the column, so the FrameLayout draws it on top.
        mainButton = new FloatingActionButton(context);
        mainButton.setImageResource(android.R.drawable.ic_input_add);
        mainButton.setOnClickListener(v -> setOpened(!opened));
        LayoutParams mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        mainParams.setMargins(margin, margin, margin, margin);
        addView(mainButton, mainParams);
    }

    /**
     * Moves the FabTagLayout children of the layout into the menu; an item's position is its
     * order among them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int position = 0;
        // i advances only when the child stays, because removing a child shifts the next one into
        // slot i. The column and main button added in the constructor are not FabTagLayout, so
        // they stay. For example, children [column, button, tagA, other, tagB] give tagA position
        // 0 and tagB position 1.
        for (int i = 0; i < getChildCount(); ) {
            View child = getChildAt(i);
            if (child instanceof FabTagLayout) {
                FabTagLayout item = (FabTagLayout) child;
                final int itemPosition = position++;
                removeViewAt(i);
                itemsLayout.addView(item);
                // FabTagLayout passes clicks on its label and button to performClick, which runs
                // this listener.
                item.setOnClickListener(v -> {
                    setOpened(false);
                    if (listener != null) {
                        listener.onItemClick(item, itemPosition);
                    }
                });
            } else {
                i++;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The new angle is used only the next time the menu opens.
     */
    public void setRotateValues(float rotateValues) {
        this.rotateValues = rotateValues;
    }

    private void setOpened(boolean opened) {
        this.opened = opened;
        itemsLayout.setVisibility(opened ? VISIBLE : GONE);
        // Closing always turns the button back to 0, whatever rotateValues is.
        mainButton.animate().rotation(opened ? rotateValues : 0).start();
    }

    public interface OnItemClickListener {
        void onItemClick(FabTagLayout tagView, int position);
    }
}
