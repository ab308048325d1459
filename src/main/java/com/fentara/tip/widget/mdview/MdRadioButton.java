/*
 * A radio button whose circle can be recoloured at runtime through setColor. Its constructors only
 * pass their arguments on to AppCompatRadioButton.
 */
package com.fentara.tip.widget.mdview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * Material 风格的单选按钮，按钮圆圈着上指定的颜色
 */
public class MdRadioButton extends AppCompatRadioButton {

    public MdRadioButton(Context context) {
        super(context);
    }

    public MdRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MdRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tints the button in one colour, checked or not.
     */
    public void setColor(int color) {
        // ColorStateList.valueOf gives the same colour for every state.
        CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(color));
    }
}
