// Stand-in for CropIwa: the overlay settings of a CropIwaView (ratio, dynamic crop, shape, colours, grid); apply() hands them to the view.
package com.steelkiwi.cropiwa.config;

import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.shape.CropShape;
import com.steelkiwi.cropiwa.shape.RectCropShape;

import java.util.ArrayList;
import java.util.List;

public class OverlayConfig {

    /**
     * These defaults are fixed in this stub; the library's default overlay config takes its
     * colours and sizes from its resources.
     */
    private int overlayColor = 0x99000000;
    private int borderColor = 0xFFFFFFFF;
    private int cornerColor = 0xFFFFFFFF;
    private int gridColor = 0x88FFFFFF;
    private boolean drawGrid = true;
    private boolean dynamicCrop = false;
    private AspectRatio aspectRatio = new AspectRatio(1, 1);
    private CropShape cropShape = new RectCropShape(this);
    private final List<ConfigChangeListener> listeners = new ArrayList<>();

    public OverlayConfig setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public OverlayConfig setDynamicCrop(boolean dynamicCrop) {
        this.dynamicCrop = dynamicCrop;
        return this;
    }

    public OverlayConfig setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        return this;
    }

    public OverlayConfig setOverlayColor(int color) {
        overlayColor = color;
        return this;
    }

    public OverlayConfig setBorderColor(int color) {
        borderColor = color;
        return this;
    }

    public OverlayConfig setCornerColor(int color) {
        cornerColor = color;
        return this;
    }

    public OverlayConfig setGridColor(int color) {
        gridColor = color;
        return this;
    }

    public OverlayConfig setShouldDrawGrid(boolean drawGrid) {
        this.drawGrid = drawGrid;
        return this;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public boolean isDynamicCrop() {
        return dynamicCrop;
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getCornerColor() {
        return cornerColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public boolean shouldDrawGrid() {
        return drawGrid;
    }

    public void addConfigChangeListener(ConfigChangeListener listener) {
        listeners.add(listener);
    }

    public void apply() {
        for (ConfigChangeListener listener : new ArrayList<>(listeners)) {
            listener.onConfigChanged();
        }
    }
}
