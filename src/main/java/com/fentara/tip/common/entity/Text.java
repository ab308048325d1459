/*
 * Parcelable holder for one block of text and its formatting: gravity position, color, size,
 * style, font, indent and line spacing. The three public constructors set the same defaults and
 * differ only in which of text, position and size the caller supplies. writeToParcel and the
 * Parcel constructor carry the eight fields in one fixed order, and CREATOR uses that constructor
 * to rebuild instances.
 */
package com.fentara.tip.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;

public class Text implements Parcelable {
    /**
     * 文字
     */
    private String text;
    /**
     * 位置
     */
    private int position;
    /**
     * 颜色
     */
    private int color;
    /**
     * 字体大小
     */
    private int size;
    /**
     * 字体样式
     */
    private int style;
    /**
     * 字体
     */
    private int font;
    /**
     * 缩进
     */
    private int tab;
    /**
     * 行距
     */
    private float lineSpaces;

    public Text(String text) {
        this.text = text;
        // The default position, TOP|LEFT, is the same gravity as the first entry of
        // Constants.getGravityArray().
        this.position = Gravity.TOP | Gravity.LEFT;
        // These defaults are repeated in all three public constructors, so a new default must be
        // changed in each of them.
        this.color = 0;
        this.size = 4;
        this.style = 0;
        this.font = -1;
        this.tab = 8;
        this.lineSpaces = 1;
    }

    public Text(String text, int position) {
        this.text = text;
        this.position = position;
        this.color = 0;
        this.size = 4;
        this.style = 0;
        this.font = -1;
        this.tab = 8;
        this.lineSpaces = 1;
    }

    public Text(String text, int size, int position) {
        this.text = text;
        this.position = position;
        this.color = 0;
        this.size = size;
        this.style = 0;
        this.font = -1;
        this.tab = 8;
        this.lineSpaces = 1;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; a field added to one
     * method but not the other shifts every later value into the wrong field.
     */
    protected Text(Parcel in) {
        text = in.readString();
        position = in.readInt();
        color = in.readInt();
        size = in.readInt();
        style = in.readInt();
        font = in.readInt();
        tab = in.readInt();
        lineSpaces = in.readFloat();
    }

    /**
     * Android uses this CREATOR to unmarshal Text from a Parcel; newArray returns an array of
     * nulls of the given length.
     */
    public static final Creator<Text> CREATOR = new Creator<Text>() {
        @Override
        public Text createFromParcel(Parcel in) {
            return new Text(in);
        }

        @Override
        public Text[] newArray(int size) {
            return new Text[size];
        }
    };

    public int getColor() {
        return color;
    }

    public int getFont() {
        return font;
    }

    public float getLineSpaces() {
        return lineSpaces;
    }

    public int getPosition() {
        return position;
    }

    public int getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }

    public int getTab() {
        return tab;
    }

    public String getText() {
        return text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public void setLineSpaces(float lineSpaces) {
        this.lineSpaces = lineSpaces;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts a null text and readString then gives null back, so a Text with no
        // string still round-trips.
        dest.writeString(text);
        dest.writeInt(position);
        dest.writeInt(color);
        dest.writeInt(size);
        dest.writeInt(style);
        dest.writeInt(font);
        dest.writeInt(tab);
        dest.writeFloat(lineSpaces);
    }
}
