package com.fentara.tip.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fentara.tip.R;

/**
 * One text of the older screens and how it is drawn. The colour is kept as a colour resource id
 * and resolved through the Context given to the constructor or to init (a parcelled copy has none
 * until init). Style: 33 normal, 34 bold, 35 italic, 36 bold and italic. Align: 17 left, 18 centre,
 * 19 right. Size is in sp; line width is the number of characters per line of a single-text image,
 * line spacing the extra space between lines in dp (see util.ImageLoader).
 */
public class TextHolder implements Parcelable {
    private Context context;
    private String text = "";
    private int color = R.color.colorFC_a_black;
    private int size = 18;
    private int style = 33;
    private int align = 17;
    private int lineWidth = 33;
    private int lineSpacing = 16;

    public TextHolder(Context context) {
        this.context = context;
    }

    public void init(Context context) {
        this.context = context;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The resolved colour value, not the resource id.
     */
    public int getColor() {
        return context.getResources().getColor(color);
    }

    /**
     * @param color a colour resource id, e.g. R.color.colorFC_a_black
     */
    public void setColor(int color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * The read order must stay the same as the write order in writeToParcel.
     */
    protected TextHolder(Parcel in) {
        text = in.readString();
        color = in.readInt();
        size = in.readInt();
        style = in.readInt();
        align = in.readInt();
        lineWidth = in.readInt();
        lineSpacing = in.readInt();
    }

    public static final Creator<TextHolder> CREATOR = new Creator<TextHolder>() {
        @Override
        public TextHolder createFromParcel(Parcel in) {
            return new TextHolder(in);
        }

        @Override
        public TextHolder[] newArray(int size) {
            return new TextHolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(color);
        dest.writeInt(size);
        dest.writeInt(style);
        dest.writeInt(align);
        dest.writeInt(lineWidth);
        dest.writeInt(lineSpacing);
    }
}
