// Stand-in for MaterialPreference: a vertical container of preferences; setStorageModule hands the module to every preference inside it.
package com.yarolegovich.mp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yarolegovich.mp.io.StorageModule;

public class MaterialPreferenceScreen extends LinearLayout {

    public MaterialPreferenceScreen(Context context) {
        this(context, null);
    }

    public MaterialPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStorageModule(StorageModule storageModule) {
        handTo(this, storageModule);
    }

    private static void handTo(ViewGroup group, StorageModule storageModule) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MaterialSeekBarPreference) {
                ((MaterialSeekBarPreference) child).setStorageModule(storageModule);
            } else if (child instanceof ViewGroup) {
                handTo((ViewGroup) child, storageModule);
            }
        }
    }
}
