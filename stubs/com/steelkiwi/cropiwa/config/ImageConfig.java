// Stand-in for CropIwa: the image settings of a CropIwaView (scale, its bounds, which gestures move the image); apply() hands them to the view and the listeners.
package com.steelkiwi.cropiwa.config;

import java.util.ArrayList;
import java.util.List;

public class ImageConfig {

    private boolean scaleEnabled = true;
    private boolean translationEnabled = true;
    private float minScale = 0.5f;
    private float maxScale = 3f;
    /** 1 is the scale at which the image just covers the crop area. */
    private float scale = 1f;
    private final List<ConfigChangeListener> listeners = new ArrayList<>();

    public ImageConfig setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
        return this;
    }

    public ImageConfig setTranslationEnabled(boolean enabled) {
        translationEnabled = enabled;
        return this;
    }

    public ImageConfig setMinScale(float minScale) {
        this.minScale = minScale;
        return this;
    }

    public ImageConfig setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        return this;
    }

    public ImageConfig setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public boolean isTranslationEnabled() {
        return translationEnabled;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getScale() {
        return scale;
    }

    public void addConfigChangeListener(ConfigChangeListener listener) {
        listeners.add(listener);
    }

    /** Hands the settings to the view (its listener comes first) and then to the other listeners. */
    public void apply() {
        for (ConfigChangeListener listener : new ArrayList<>(listeners)) {
            listener.onConfigChanged();
        }
    }
}
