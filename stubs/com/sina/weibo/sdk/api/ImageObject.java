// Stand-in for the Weibo SDK: the image part of a Weibo share message.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    private Bitmap image;

    public void setImageObject(Bitmap image) {
        this.image = image;
    }
}
