package com.fentara.tip.tip;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fentara.tip.R;

/**
 * 透明图片: a picked image with one colour made transparent — at first the colour of its top-left
 * pixel (the background), then the colour of the pixel the user taps — saved as a PNG.
 */
public class TransparentImageActivity extends ImageTipActivity {
    /**
     * Largest difference per channel (0..255) at which a pixel counts as the chosen colour, so
     * that a JPEG's slightly varying background goes too.
     */
    static final int TOLERANCE = 24;

    private ImageView imageView;
    private Bitmap source;
    private Bitmap result;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_image);
        imageView = findViewById(R.id.transparent_image);
        initToolbar(getResources().getString(R.string.style_tip_transparent_image));
        imageView.setOnTouchListener((v, event) -> {
            if (source != null && event.getAction() == MotionEvent.ACTION_UP) {
                // View point → image pixel through the inverse of the fitCenter matrix.
                float[] point = {event.getX(), event.getY()};
                Matrix inverse = new Matrix();
                imageView.getImageMatrix().invert(inverse);
                inverse.mapPoints(point);
                int x = (int) point[0];
                int y = (int) point[1];
                if (x >= 0 && y >= 0 && x < source.getWidth() && y < source.getHeight()) {
                    showImage(source.getPixel(x, y));
                }
            }
            return true;
        });
    }

    @Override
    protected void onImagePicked(Uri uri) {
        source = decodeImage(uri);
        if (source == null) {
            return;
        }
        showImage(source.getPixel(0, 0));
        showToast("点击图片中的颜色可使其透明");
    }

    private void showImage(int color) {
        result = makeTransparent(source, color);
        imageView.setImageBitmap(result);
    }

    /**
     * A copy of source in which every pixel within TOLERANCE of color is fully transparent.
     */
    static Bitmap makeTransparent(Bitmap source, int color) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            if (Math.abs(Color.red(p) - Color.red(color)) <= TOLERANCE
                    && Math.abs(Color.green(p) - Color.green(color)) <= TOLERANCE
                    && Math.abs(Color.blue(p) - Color.blue(color)) <= TOLERANCE) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap transparent = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        transparent.setPixels(pixels, 0, width, 0, 0, width, height);
        return transparent;
    }

    @Override
    protected Bitmap createImage() {
        if (result == null) {
            showToast("请先添加图片！");
        }
        return result;
    }
}
