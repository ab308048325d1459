package com.fentara.tip.activity;

import android.os.Bundle;

import com.fentara.tip.R;
import com.fentara.tip.adapter.EditF1Adapter;
import com.fentara.tip.model.TextHolder;
import com.fentara.tip.util.CommonUtils;

/**
 * Paragraphs: starts with one empty paragraph; the menu adds one or opens the preview (Style 1).
 * EditF1Adapter opens TextActivity with the position as request code; its result 200 "result"
 * replaces that paragraph.
 */
public class EditF1Activity extends EditListActivity<TextHolder> {

    public EditF1Activity() {
        super(R.menu.menu_edit_paragraphs, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_f1);
        CommonUtils.initToolbar(this, R.id.ef1_toolbar, R.string.style1);

        items.add(new TextHolder(this));
        initList(R.id.ef1_list, new EditF1Adapter(items, this));
    }

    @Override
    protected TextHolder textRow(TextHolder text) {
        return text;
    }
}
