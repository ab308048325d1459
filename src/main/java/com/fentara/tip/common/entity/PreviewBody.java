/*
 * Carries a preview's enabled flag, plus either a plain text or a TextContent style, between
 * Android components as a Parcelable.
 */
package com.fentara.tip.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PreviewBody implements Parcelable{
    private boolean enabled;

    private String text;

    private TextContent style;


    /**
     * Leaves style null, and the other constructor leaves text null, so readers should expect one
     * of the two to be absent.
     */
    public PreviewBody(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }

    public PreviewBody(boolean enabled, TextContent style) {
        this.enabled = enabled;
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }

    public TextContent getStyle() {
        return style;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: flag byte, text, then
     * style. Reordering either side corrupts the copy.
     */
    protected PreviewBody(Parcel in) {
        enabled = in.readByte() != 0;
        text = in.readString();
        style = in.readParcelable(TextContent.class.getClassLoader());
    }

    public static final Creator<PreviewBody> CREATOR = new Creator<PreviewBody>() {
        @Override
        public PreviewBody createFromParcel(Parcel in) {
            return new PreviewBody(in);
        }

        @Override
        public PreviewBody[] newArray(int size) {
            return new PreviewBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as byte 1 or 0 because the reader treats any non-zero byte as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(text);
        dest.writeParcelable(style, flags);
    }
}
