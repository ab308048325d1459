/*
 * Describes one custom font as a LitePal row: its name, the URL it is downloaded from, and the
 * MD5-derived name stored alongside it. The getters and setters are plain field access, and
 * persistence is inherited from DataSupport.
 */
package com.fentara.tip.common.entity;

import org.litepal.crud.DataSupport;

/**
 * 自定义字体信息
 */

public class FontInfo extends DataSupport{
    private String fontName;
    private String fontDownloadUrl;
    private String fontNameAfterMD5;

    /**
     * LitePal needs a no-argument constructor to build instances when it reads rows back.
     */
    public FontInfo(){}

    public FontInfo(String fontName, String fontDownloadUrl, String fontNameAfterMD5) {
        this.fontName = fontName;
        this.fontDownloadUrl = fontDownloadUrl;
        this.fontNameAfterMD5 = fontNameAfterMD5;
    }

    public String getFontDownloadUrl() {
        return fontDownloadUrl;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontNameAfterMD5() {
        return fontNameAfterMD5;
    }

    public void setFontDownloadUrl(String fontDownloadUrl) {
        this.fontDownloadUrl = fontDownloadUrl;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontNameAfterMD5(String fontNameAfterMD5) {
        this.fontNameAfterMD5 = fontNameAfterMD5;
    }
}
