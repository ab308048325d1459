// Stand-in for CropIwa: where and how CropIwaView.crop writes the cropped image (destination Uri, format, quality, largest size).
package com.steelkiwi.cropiwa.config;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropSaveConfig {

    private final Uri destination;
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;
    private final int width;
    private final int height;

    private CropSaveConfig(Builder builder) {
        destination = builder.destination;
        compressFormat = builder.compressFormat;
        quality = builder.quality;
        width = builder.width;
        height = builder.height;
    }

    public Uri getDestination() {
        return destination;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getQuality() {
        return quality;
    }

    /** The result is scaled down to fit inside width x height; 0 keeps the cropped size. */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final Uri destination;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
        private int quality = 90;
        private int width;
        private int height;

        public Builder(Uri destination) {
            this.destination = destination;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public CropSaveConfig build() {
            return new CropSaveConfig(this);
        }
    }
}
