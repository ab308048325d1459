// Stand-in for CropIwa: told each time an image or overlay config is applied or the image scale changes by a gesture.
package com.steelkiwi.cropiwa.config;

public interface ConfigChangeListener {
    void onConfigChanged();
}
