package com.fentara.tip.style;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.fentara.tip.R;
import com.fentara.tip.common.Constants;
import com.fentara.tip.common.entity.PreviewBody;
import com.fentara.tip.preview.PreViewForStyleTextOfLetterheadActivity;
import com.fentara.tip.text.EditTextActivity;

/**
 * Letterhead: a title and one body, the body written and styled in EditTextActivity; the preview
 * gets "title" (String) and "body" (PreviewBody).
 */
public class StyleTextWithBackgroundActivity extends StyleEditActivity {

    private static final int REQUEST_EDIT = 1;

    private EditText editTitle;
    private TextView txtBody;
    /**
     * Null until the editor has returned a body.
     */
    private PreviewBody body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_text_with_background);
        initToolbar(getResources().getString(R.string.style_text_with_background));
        editTitle = findViewById(R.id.layout_style_edit_title);
        txtBody = findViewById(R.id.layout_style_txt_body);
        // The first edit starts a new text; later ones open the body written so far.
        txtBody.setOnClickListener(v -> {
            Intent intent = new Intent(this, EditTextActivity.class);
            if (body == null) {
                intent.putExtra("new", true);
            } else {
                intent.putExtra("body", body).putExtra("position", 0);
            }
            startActivityForResult(intent, REQUEST_EDIT);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4: a new text, 5: the edited one; both carry the body in "result".
        if (requestCode == REQUEST_EDIT && (resultCode == Constants.NEW || resultCode == Constants.EDIT)) {
            body = data.getParcelableExtra("result");
            txtBody.setText(body.getStyle().getText());
        }
    }

    @Override
    protected Intent previewIntent() {
        return new Intent(this, PreViewForStyleTextOfLetterheadActivity.class)
                .putExtra("title", editTitle.getText().toString())
                .putExtra("body", body);
    }
}
