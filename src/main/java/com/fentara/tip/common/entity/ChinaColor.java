/*
 * Plain data holder for one named color in several notations: CMYK and RGB component arrays, a hex
 * string, a name and its pinyin. Callers either pass all five values to the full constructor or
 * start empty and fill fields through the setters.
 */
package com.fentara.tip.common.entity;

public class ChinaColor {
    /**
     * CMYK 颜色模式(印刷颜色模式),从CMY衍生出来，K表示为黑色
     */
    private int[] CMYK;
    /**
     * RGB 表示屏幕 显示效果的颜色模式
     */
    private int[] RGB;
    /**
     * #开头的十六进制颜色代码。
     */
    private String hex;
    /**
     * 中文名称
     */
    private String name;
    /**
     * 中文名称拼音
     */
    private String pinyin;

    public ChinaColor() {
    }

    /**
     * The arrays are stored as passed, not copied, so later changes to the caller's arrays show
     * through getCMYK and getRGB.
     */
    public ChinaColor(int[] CMYK, int[] RGB, String hex, String name, String pinyin) {
        this.CMYK = CMYK;
        this.RGB = RGB;
        this.hex = hex;
        this.name = name;
        this.pinyin = pinyin;
    }

    public int[] getCMYK() {
        return CMYK;
    }

    public String getHex() {
        return hex;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int[] getRGB() {
        return RGB;
    }

    public void setCMYK(int[] CMYK) {
        this.CMYK = CMYK;
    }

    public void setHex(String hex) {
        this.hex = hex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setRGB(int[] RGB) {
        this.RGB = RGB;
    }
}
