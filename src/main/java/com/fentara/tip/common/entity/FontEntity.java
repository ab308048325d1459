/*
 * Pairs an already loaded Typeface with the font's display name and its file name, so a font list
 * can render each entry and refer back to its file.
 */
package com.fentara.tip.common.entity;

import android.graphics.Typeface;

/**
 * 字体列表项
 */

public class FontEntity {

    private Typeface typeface;
    /**
     * 字体文件原始名称
     */
    private String fontName;

    /**
     * 字体文件名称
     */
    private String fontFileName;

    public FontEntity(Typeface typeface, String fontName,String fontFileName) {
        this.typeface = typeface;
        this.fontName = fontName;
        this.fontFileName = fontFileName;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public String getFontFileName() {
        return fontFileName;
    }

}
