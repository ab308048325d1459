/*
 * Lists paragraphs in which row 0 is an editable box bound to the first TextHolder and each later
 * row is a tappable text line. Typing in the box writes straight into items.get(0). Tapping a
 * later row starts TextActivity with its TextHolder, using the row position as the request code,
 * and a long press asks to delete it. getItemViewType gives row 0 the edit type and every other
 * row its own position as type, and onCreateViewHolder picks the layout from that, so
 * onBindViewHolder can choose its cast by position.
 */
package com.fentara.tip.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentara.tip.R;
import com.fentara.tip.activity.TextActivity;
import com.fentara.tip.model.TextHolder;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.ToastHelper;

import java.util.List;

public class EditF2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    //适配器数据源，{@link TextHolder} 的list
    private List<TextHolder> items;
    //第一个item（编辑框）的viewType
    private int editViewType = 0x1C1;

    public EditF2Adapter(List<TextHolder> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        //对不同index的item进行不同布局设定，第一个item是editbox，其他是textview.
        if (viewType == editViewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_edit, parent, false);
            viewHolder = new EditF2EditTextHolder(view);
        } else {
            //其他
            View view = LayoutInflater.from(activity).inflate(R.layout.item_text, parent, false);
            viewHolder = new EditF2TextHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? editViewType : position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows after the first hold EditF2TextHolder; the else branch handles only the edit box at
        // position 0.
        if (position > 0) {

            if (items.get(position).getText().length() == 0) {
                ((EditF2TextHolder) holder).textView.setText("");
                ((EditF2TextHolder) holder).textView
                        .setHint("点击当前段落编辑文本(字体大小、颜色、位置)，右上角查看预览效果。");
            } else {
                ((EditF2TextHolder) holder).textView.setText(items.get(position).getText());
            }

            ((EditF2TextHolder) holder).textView.setOnClickListener(v -> openEditor(position, v));
            ((EditF2TextHolder) holder).textView.setOnLongClickListener(v -> showDeleteConfirm(position, v));
        } else if (!((EditF2EditTextHolder) holder).watched) {
            // The holder keeps its one watcher across rebinds.
            ((EditF2EditTextHolder) holder).watched = true;
            ((EditF2EditTextHolder) holder).editText.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Copies the whole box content into the first TextHolder after every
                            // change, so items.get(0) holds what is on screen with no separate
                            // save step.
                            items.get(0).setText(editable.toString());
                        }
                    });
        }
    }

    /**
     * Positions 0 and 1 are kept. With [box, A, B], a long press on A only shows the toast, while
     * a long press on B opens the dialog, and confirming removes B and refreshes every row.
     * Returns true so the long press is consumed.
     */
    boolean showDeleteConfirm(int position, View v) {
        //位置大于1的段落才可删除
        if (position > 1) {
            AppUtils.showMessageConfirmDialog(activity, "提示", "确认删除当前段落文字吗？", "立即删除",
                    (DialogInterface dialog, int which) -> {
                        items.remove(position);
                        this.notifyDataSetChanged();
                        dialog.dismiss();
                    }, "不了", (DialogInterface dialog, int which) -> dialog.dismiss());
        } else {
            ToastHelper.showToast(activity, "至少要留一段文字！");
        }
        return true;
    }

    class EditF2EditTextHolder extends RecyclerView.ViewHolder {
        private EditText editText;
        /**
         * Stays false until onBindViewHolder attaches the watcher; the flag is per holder, so each
         * newly created edit holder gets its own watcher.
         */
        private boolean watched;

        public EditF2EditTextHolder(View view) {
            super(view);
            editText = (EditText) view.findViewById(R.id.itf_edittxt);
        }
    }

    class EditF2TextHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public EditF2TextHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.itf_txt);
        }
    }

    //这里设置跳入具体每段落字段属性编辑文本
    void openEditor(int position, View v){
        // The slide animation has to be set right after starting the activity so that it replaces
        // the default transition.
        activity.startActivityForResult(
                new Intent(activity, TextActivity.class).putExtra("text", items.get(position)),
                position);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

}
