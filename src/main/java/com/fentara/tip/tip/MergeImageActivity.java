package com.fentara.tip.tip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentara.tip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片合并: the picked images, in the order picked, one under another in one image as wide as the
 * widest (narrower ones centred on white) and as high as all of them together.
 */
public class MergeImageActivity extends ImageTipActivity {
    private final List<Bitmap> images = new ArrayList<>();
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_image);
        list = findViewById(R.id.merge_image_list);
        initToolbar(getResources().getString(R.string.style_tip_merge_image));
    }

    @Override
    protected void onImagePicked(Uri uri) {
        Bitmap image = decodeImage(uri);
        if (image == null) {
            return;
        }
        images.add(image);
        ImageView view = new ImageView(this);
        view.setAdjustViewBounds(true);
        view.setImageBitmap(image);
        list.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected Bitmap createImage() {
        if (images.isEmpty()) {
            showToast("请先添加图片！");
            return null;
        }
        return merge(images);
    }

    static Bitmap merge(List<Bitmap> images) {
        int width = 0;
        int height = 0;
        for (Bitmap image : images) {
            width = Math.max(width, image.getWidth());
            height += image.getHeight();
        }
        Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        merged.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(merged);
        int top = 0;
        for (Bitmap image : images) {
            canvas.drawBitmap(image, (width - image.getWidth()) / 2f, top, null);
            top += image.getHeight();
        }
        return merged;
    }
}
