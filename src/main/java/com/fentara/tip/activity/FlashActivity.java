/*
 * Launch screen that seeds the 'tipsetting' preferences on the first run and then moves straight
 * on to MainActivity. onCreate writes the defaults once, guarded by 'isfirst'. onStart then calls
 * goToMain, which closes this screen and opens the main one, so nothing waits on the splash
 * layout.
 */
package com.fentara.tip.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentara.tip.R;

public class FlashActivity extends AppCompatActivity {
    private String logTag = "----FlashActivity->";
    private ImageView splashImage;
    private SharedPreferences prefs;
    private ViewGroup adContainer;

    private void goToMain(){
        // finish only takes effect after the current callback returns, so the launch below still
        // happens and this screen drops off the back stack.
        this.finish();
        Intent intent = new Intent(FlashActivity.this, MainActivity.class);
        this.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_flash);
        adContainer = (ViewGroup) this.findViewById(R.id.splash_ad_container);
        this.prefs = this.getSharedPreferences("tipsetting", Context.MODE_PRIVATE);
        // 'isfirst' counts as true when unset, so this block runs once per install. It turns on
        // both link sharing and auto-save.
        if(this.prefs.getBoolean("isfirst",true)){
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("isshare",true);
            editor.putBoolean("issave",true);
            editor.putBoolean("isfirst",false);
            editor.putBoolean("isfirstuse",true);
            // commit writes synchronously, so the values are stored before onStart opens
            // MainActivity.
            editor.commit();
        }
        this.splashImage = (ImageView) this.findViewById(R.id.splash_image);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true swallows Back, so the user cannot leave the splash with it.
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onStart(){
        super.onStart();
        goToMain();
    }
}
