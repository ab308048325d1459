package com.fentara.tip.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentara.tip.R;
import com.fentara.tip.util.CommonUtils;
import com.xiaomi.ad.AdList;

/**
 * 热门应用：广告服务给出的推荐应用列表，没有时显示提示
 */
public class AdListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_list);

        CommonUtils.initToolbar(this, R.id.as_toolbar, R.string.setting_adlist);

        ListView list = (ListView) findViewById(R.id.al_list);
        list.setEmptyView(findViewById(R.id.al_empty));
        AdList.load(this, titles -> list.setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles)));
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
