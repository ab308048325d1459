/*
 * Holds a text string together with its display settings (size, rotation, character spacing,
 * alignment, gravity and alpha) and passes them between components as a Parcelable. The three
 * constructors differ only in how many values they take, and the rest fall back to fixed defaults.
 * Every field can be changed later through its setter.
 */
package com.fentara.tip.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TextContent implements Parcelable{
    /**
     * 文本内容
     */
    private String text;
    /**
     * 文本大小
     */
    private int size;
    /**
     * 文本旋转角度
     */
    private int rotation;
    /**
     * 字符间距，默认为4
     */
    private int spacing;
    /**
     * 水平对齐
     */
    private int alignment;
    /**
     * 对齐方式
     */
    private int gravity;
    /**
     * 透明度，默认为8
     */
    private int alpha;

    /**
     * The caller supplies text, spacing and size, while rotation 0, alignment 0, gravity -1 and
     * alpha 8 are fixed.
     */
    public TextContent(String text,int spacing,int size) {
        this.text = text;
        this.size = size;
        this.rotation = 0;
        this.spacing = spacing;
        this.alignment = 0;
        this.gravity = -1;
        this.alpha = 8;
    }

    /**
     * Uses the same defaults as above, with spacing fixed at 4.
     */
    public TextContent(String text,int size) {
        this.text = text;
        this.size = size;
        this.rotation = 0;
        this.spacing = 4;
        this.alignment = 0;
        this.gravity = -1;
        this.alpha = 8;
    }

    /**
     * Adds size 51 to the defaults, so new TextContent("a") gets size 51 and spacing 4.
     */
    public TextContent(String text) {
        this.text = text;
        this.size = 51;
        this.rotation = 0;
        this.spacing = 4;
        this.alignment = 0;
        this.gravity = -1;
        this.alpha = 8;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Restores the seven fields in the order writeToParcel emits them: text first, then the six
     * ints. Adding a field means changing both methods in step.
     */
    protected TextContent(Parcel in) {
        text = in.readString();
        size = in.readInt();
        rotation = in.readInt();
        spacing = in.readInt();
        alignment = in.readInt();
        gravity = in.readInt();
        alpha = in.readInt();
    }

    public static final Creator<TextContent> CREATOR = new Creator<TextContent>() {
        @Override
        public TextContent createFromParcel(Parcel in) {
            return new TextContent(in);
        }

        @Override
        public TextContent[] newArray(int size) {
            return new TextContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor, which reads by position with
        // no field names.
        dest.writeString(text);
        dest.writeInt(size);
        dest.writeInt(rotation);
        dest.writeInt(spacing);
        dest.writeInt(alignment);
        dest.writeInt(gravity);
        dest.writeInt(alpha);
    }
}
