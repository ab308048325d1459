package com.fentara.tip.tip;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentara.tip.R;
import com.fentara.tip.widget.drag.DragListener;
import com.fentara.tip.widget.drag.DragShadowBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片拼接: the picked images side by side in the card, all of the row's height; long-press one and
 * drop it on another to swap the two. The card as shown is the image that is saved and shared.
 */
public class SpliceImageActivity extends ImageTipActivity implements DragListener {
    @BindView(R.id.model_layout_splice_card)
    CardView mModelLayoutSpliceCard;

    private final List<Bitmap> images = new ArrayList<>();
    private final Point touchPoint = new Point();
    private LinearLayout row;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splice_image);
        ButterKnife.bind(this);
        row = findViewById(R.id.splice_image_row);
        initToolbar(getResources().getString(R.string.style_tip_splice_image));
    }

    @SuppressLint("ClickableViewAccessibility")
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
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchPoint.set((int) event.getX(), (int) event.getY());
            }
            return false;
        });
        view.setOnLongClickListener(v -> {
            v.setAlpha(0.5F);
            return v.startDrag(null, new DragShadowBuilder(v, touchPoint), v, 0);
        });
        view.setOnDragListener((v, event) -> {
            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    return onMoveItem(getPosition(event.getLocalState()), getPosition(v));
                case DragEvent.ACTION_DRAG_ENDED:
                    onDragEnd(getPosition(event.getLocalState()));
                    return true;
                default:
                    return true;
            }
        });
        row.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public int getPosition(Object object) {
        return object instanceof View ? row.indexOfChild((View) object) : NO_ID;
    }

    @Override
    public boolean onMoveItem(int from, int to) {
        if (from == NO_ID || to == NO_ID || from == to) {
            return false;
        }
        Collections.swap(images, from, to);
        notifyItemChange(from, from);
        notifyItemChange(to, to);
        return true;
    }

    @Override
    public void onDragEnd(int position) {
        if (position != NO_ID) {
            row.getChildAt(position).setAlpha(1F);
        }
    }

    /**
     * Shows at toPosition the image the list now holds there.
     */
    @Override
    public void notifyItemChange(int toPosition, int id) {
        ((ImageView) row.getChildAt(toPosition)).setImageBitmap(images.get(id));
    }

    @Override
    protected Bitmap createImage() {
        if (images.isEmpty()) {
            showToast("请先添加图片！");
            return null;
        }
        Bitmap image = Bitmap.createBitmap(mModelLayoutSpliceCard.getWidth(), mModelLayoutSpliceCard.getHeight(), Bitmap.Config.ARGB_8888);
        mModelLayoutSpliceCard.draw(new Canvas(image));
        return image;
    }
}
