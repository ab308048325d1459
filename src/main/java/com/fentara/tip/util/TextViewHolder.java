/*
 * Holds the item_txt TextView, looked up once, so binding code need not search the view again.
 */
package com.fentara.tip.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentara.tip.R;

public class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView itemText;

    public TextViewHolder(View itemView) {
        super(itemView);
        itemText = itemView.findViewById(R.id.item_txt);
    }
}
