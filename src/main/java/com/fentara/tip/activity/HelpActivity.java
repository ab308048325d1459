/*
 * Static help screen. Both its toolbar arrow and the hardware Back key leave through
 * CommonUtils.exitActivity. In onCreate it calls c_2.a with the screen name and drops any
 * exception from that call; onPause calls c_2.b.
 */
package com.fentara.tip.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import com.fentara.tip.R;
import com.fentara.tip.util.CommonUtils;
import com.xiaomi.c.a.c_2;

public class HelpActivity extends AppCompatActivity {
    private Toolbar toolbar;

    void onBackClick(View view){
        CommonUtils.exitActivity(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_help);

        //toolbar
        toolbar = (Toolbar)this.findViewById(R.id.help_toolbar);
        toolbar.setTitle("使用教程");
        toolbar.setTitleTextAppearance(this, R.style.toolbar_title);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A tap on the toolbar arrow goes to onBackClick.
        toolbar.setNavigationOnClickListener(this::onBackClick);

        // Exceptions from this call are caught and dropped, so the help screen still shows.
        try {
            c_2.a(this, "HelpActivity");
        }catch(Exception e){
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware Back goes through CommonUtils.exitActivity, the same as the toolbar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtils.exitActivity(this);
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        c_2.b();
    }
}
