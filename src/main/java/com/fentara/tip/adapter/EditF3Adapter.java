/*
 * Lists a mix of image and text entries from ImageItem and chooses each row's layout by isImage.
 * Image rows load their file with Glide when a path is set; text rows show the TextHolder's text,
 * with a hint. Taps are passed by position to the ItemActionListener. A long press opens a delete
 * confirmation that edits the shared list in place and refreshes all rows, and deletion is refused
 * while one entry remains.
 */
package com.fentara.tip.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentara.tip.R;
import com.fentara.tip.callback.listener.ItemActionListener;
import com.fentara.tip.model.ImageItem;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.ToastHelper;

import java.io.File;
import java.util.List;

public class EditF3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag for the trace messages written at each adapter callback.
     */
    private String tag = "--EditF3Adapter-->";
    private Activity activity;

    private List<ImageItem> items;
    /**
     * Type reported for image rows; text rows report their position, and onCreateViewHolder treats
     * every other type as text.
     */
    private int imageViewType = 0x1C1;
    private ItemActionListener listener;

    public EditF3Adapter(List<ImageItem> items, Activity activity, ItemActionListener listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class EditF3TextHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public EditF3TextHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.itf_txt);
        }
    }

    class EditF3ImageHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public EditF3ImageHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iti_img);
        }
    }

    boolean showTextDeleteConfirm(int position, View v) {
        // A single remaining entry is kept whether it is text or image: with one item only the
        // toast shows, and with two or more the dialog removes the pressed row. Returns true so
        // the long press is consumed.
        if (items.size() == 1) {
            ToastHelper.showToast(activity, "最后一个了，别删了 ⊙▽⊙ ");
        } else {
            AppUtils.showMessageConfirmDialog(activity, "提示", "确认删除这段文字吗？", "立即删除",
                    (DialogInterface dialog, int which)
                            -> removeItemAndDismiss(position, dialog, which), "不了",
                    (DialogInterface dialog, int which) -> dialog.dismiss());
        }
        return true;
    }

    /**
     * Runs when a text delete is confirmed: it drops the entry, refreshes every row so the later
     * positions shift down, then closes the dialog.
     */
    void removeItemAndDismiss(int position, DialogInterface dialog, int which) {
        items.remove(position);
        this.notifyDataSetChanged();
        dialog.dismiss();
    }

    void removeImageAndDismiss(int position, DialogInterface dialog, int which) {
        items.remove(position);
        this.notifyDataSetChanged();
        dialog.dismiss();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i(tag, "--onBindViewHolder---");
        // The holder cast matches the type that getItemViewType chose from the same isImage flag.
        if (items.get(position).isImage()) {
            Log.i(tag, "--is image : true");
            try {
                // Null and empty paths are skipped, which leaves the view with whatever image it
                // already had; Glide loads any other path as a local file.
                if (items.get(position).getImagePath() != null) {
                    if (items.get(position).getImagePath().length() != 0) {
                        Glide.with(activity)
                                .load(new File(items.get(position).getImagePath()))
                                .into(((EditF3ImageHolder) holder).imageView);
                    }
                }
                ((EditF3ImageHolder) holder).imageView
                        .setOnClickListener(v -> onImageClick(position, v));
            } catch (Exception e) {
            }
            ((EditF3ImageHolder) holder).imageView
                    .setOnLongClickListener(v -> showImageDeleteConfirm(position, v));
        } else {
            // A tap on a text row is forwarded to the listener's onTextClick, and a long press
            // asks to delete it.
            Log.i(tag, "--is image : false");
            ((EditF3TextHolder) holder).textView.setOnClickListener(v -> onTextClick(position, v));
            ((EditF3TextHolder) holder).textView
                    .setOnLongClickListener(v -> showTextDeleteConfirm(position, v));
            ((EditF3TextHolder) holder).textView.setText(items.get(position).getTextHolder().getText());
            ((EditF3TextHolder) holder).textView
                    .setHint("点击当前段落编辑文本(字体大小、颜色、位置)，右上角查看预览效果。");
        }
    }

    @Override
    public int getItemViewType(int position) {
        Log.i(tag, "--getItemViewType---");
        Log.i(tag, "--list,size:" + items.size());
        // Called for a position before a holder is created for it; it logs the list size on each
        // call.
        return items.get(position).isImage() ? imageViewType : position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(tag, "--onCreateViewHolder---");
        RecyclerView.ViewHolder holder;
        if (viewType == imageViewType) {
            Log.i(tag, "--return view type image");
            View view = LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false);
            holder = new EditF3ImageHolder(view);
        } else {
            Log.i(tag, "--return view type text");
            View view = LayoutInflater.from(activity).inflate(R.layout.item_text, parent, false);
            holder = new EditF3TextHolder(view);
        }
        return holder;
    }

    /**
     * The listener receives the adapter position, so it has to look the entry up in this same
     * list.
     */
    void onImageClick(int position, View v) {
        listener.onImageClick(position);
    }

    void onTextClick(int position, View v) {
        listener.onTextClick(position);
    }

    /**
     * Same one-item rule as for text rows; confirming calls removeImageAndDismiss.
     */
    boolean showImageDeleteConfirm(int position, View v) {
        if (items.size() == 1) {
            ToastHelper.showToast(activity, "最后一个了，别删了 ⊙▽⊙ ");
        } else {
            AppUtils.showMessageConfirmDialog(activity, "提示", "确认删除这张图片吗？", "立即删除",
                    (DialogInterface dialog, int which)
                            -> removeImageAndDismiss(position, dialog, which),
                    "不了", (DialogInterface dialog, int which) -> dialog.dismiss());
        }
        return true;
    }

}
