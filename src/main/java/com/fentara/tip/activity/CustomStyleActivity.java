package com.fentara.tip.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.fentara.tip.R;
import com.fentara.tip.util.CommonUtils;

/**
 * 界面定制（设置界面的「界面定制」条目）
 */
public class CustomStyleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_style);

        CommonUtils.initToolbar(this, R.id.as_toolbar, R.string.setting_custom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtils.exitActivity(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
