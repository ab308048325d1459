package com.fentara.tip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the image-and-text list (EditF3): either an image file path (empty while none is
 * picked) or a TextHolder.
 */
public class ImageItem implements Parcelable {
    private String imagePath;
    private TextHolder textHolder;

    public ImageItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public ImageItem(TextHolder textHolder) {
        this.textHolder = textHolder;
    }

    public boolean isImage() {
        return textHolder == null;
    }

    public String getImagePath() {
        return imagePath;
    }

    public TextHolder getTextHolder() {
        return textHolder;
    }

    /**
     * The read order must stay the same as the write order in writeToParcel.
     */
    protected ImageItem(Parcel in) {
        imagePath = in.readString();
        textHolder = in.readParcelable(TextHolder.class.getClassLoader());
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeParcelable(textHolder, flags);
    }
}
