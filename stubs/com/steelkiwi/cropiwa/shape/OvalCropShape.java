// Stand-in for CropIwa: an oval crop area; the saved image is transparent outside the oval.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Path;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.OverlayConfig;

public class OvalCropShape extends CropShape {

    public OvalCropShape(OverlayConfig config) {
        super(config);
    }

    @Override
    protected void addOutline(Path path, RectF rect) {
        path.addOval(rect, Path.Direction.CW);
    }
}
