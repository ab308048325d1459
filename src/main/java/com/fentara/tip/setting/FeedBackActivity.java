package com.fentara.tip.setting;

import android.os.Bundle;
import android.widget.EditText;

import com.fentara.tip.R;
import com.fentara.tip.common.base.TipBaseActivity;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.FeedbackMailer;

/**
 * 意见反馈：邮箱与反馈内容，由FeedbackMailer通过SMTP发送
 */
public class FeedBackActivity extends TipBaseActivity {

    private EditText emailEdit;//邮箱
    private EditText contentEdit;//反馈内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initToolbar(getString(R.string.feedback_title));

        emailEdit = findViewById(R.id.feedback_email);
        contentEdit = findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_send).setOnClickListener(v -> sendFeedback());
    }

    /**
     * 邮箱格式正确时发送反馈（在后台线程发送）并关闭界面
     */
    private void sendFeedback() {
        String email = emailEdit.getText().toString().trim();
        if (!AppUtils.isValidEmail(email)) {
            showToast(getString(R.string.feedback_email_invalid));
            return;
        }
        new FeedbackMailer().sendFeedback(email, contentEdit.getText().toString());
        showToast(getString(R.string.feedback_sent));
        finishWithAnim();
    }
}
