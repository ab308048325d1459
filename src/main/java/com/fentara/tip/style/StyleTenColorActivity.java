package com.fentara.tip.style;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.fentara.tip.R;
import com.fentara.tip.preview.PreViewForStyleTenColorActivity;

/**
 * Ten-colour letter: the title and the body typed here go to the preview as "title" and "body".
 */
public class StyleTenColorActivity extends StyleEditActivity {

    private EditText editTitle;
    private EditText editBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_ten_color);
        initToolbar(getResources().getString(R.string.style_text_ten));
        editTitle = findViewById(R.id.layout_style_edit_title);
        editBody = findViewById(R.id.layout_style_edit_body);
    }

    @Override
    protected Intent previewIntent() {
        return new Intent(this, PreViewForStyleTenColorActivity.class)
                .putExtra("title", editTitle.getText().toString())
                .putExtra("body", editBody.getText().toString());
    }
}
