package com.fentara.tip.style;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.fentara.tip.R;
import com.fentara.tip.common.base.TipBaseActivity;

/**
 * Base of the style editors: the menu's preview item opens previewIntent().
 */
public abstract class StyleEditActivity extends TipBaseActivity {

    /**
     * The preview of what has been written so far.
     */
    protected abstract Intent previewIntent();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_style, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_style_preview) {
            startActivity(previewIntent());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
