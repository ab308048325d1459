/*
 * Lists text paragraphs in a RecyclerView, one item_text row per TextHolder, and shows a hint when
 * a paragraph's text is empty. A tap starts TextActivity with that paragraph's TextHolder. A long
 * press offers to delete the paragraph from the shared list, which the adapter edits in place and
 * then refreshes.
 */
package com.fentara.tip.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentara.tip.R;
import com.fentara.tip.activity.TextActivity;
import com.fentara.tip.model.TextHolder;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.ToastHelper;

import java.util.List;

public class EditF1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and as the host that starts the editor and shows the dialog and the
     * toast.
     */
    private Activity activity;
    //适配器数据源，{@link TextHolder} 的list
    private List<TextHolder> items;

    public EditF1Adapter(List<TextHolder> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    //数量就是items的大小
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    //创建viewholder，使用item_text的布局
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_text, parent, false);
        return new EditF1TextHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty text is set to "" explicitly, so a recycled row does not keep an earlier
        // paragraph's text under the hint.
        if (items.get(position).getText().length() == 0) {
            ((EditF1TextHolder) holder).textView.setText("");
            ((EditF1TextHolder) holder).textView
                    .setHint("点击当前段落编辑文本(字体大小、颜色、位置)，右上角查看预览效果。");
        } else {
            ((EditF1TextHolder) holder).textView.setText(items.get(position).getText());
        }
        //接着两个点击事件及处理函数在下面
        ((EditF1TextHolder) holder).textView.setOnClickListener(v -> openEditor(position, v));
        ((EditF1TextHolder) holder).textView.setOnLongClickListener(v -> showDeleteConfirm(position, v));
    }

    /**
     * Returns true in both branches, so the long press is consumed. With one paragraph left only
     * the toast shows; with two or more, confirming removes that row and refreshes the whole list.
     */
    boolean showDeleteConfirm(int position, View v) {
        //当大于1段文本时才显示
        if (items.size() > 1) {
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

    class EditF1TextHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        //找到item中的textview
        public EditF1TextHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.itf_txt);
        }

    }
    void openEditor(int position, View v){
        // The row position doubles as the request code, which the activity gets back as
        // requestCode in onActivityResult. putExtra only accepts TextHolder if it is Parcelable or
        // Serializable.
        activity.startActivityForResult(
                new Intent(activity, TextActivity.class).putExtra("text", items.get(position)),
                position);
        //开启activity的过渡动画
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
