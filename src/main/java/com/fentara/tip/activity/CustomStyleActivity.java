package com.fentara.tip.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

        Toolbar toolbar = (Toolbar) findViewById(R.id.as_toolbar);
        toolbar.setTitle(R.string.setting_custom);
        toolbar.setTitleTextAppearance(this, R.style.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键可用
        toolbar.setNavigationOnClickListener(view -> CommonUtils.exitActivity(this));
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
