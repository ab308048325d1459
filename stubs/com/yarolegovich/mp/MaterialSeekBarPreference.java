// Stand-in for MaterialPreference: a titled seek bar between a minimum and a maximum; its value is read from and saved through the storage module under its key (attributes mp_key, mp_title, mp_min_val, mp_max_val, mp_default_value).
package com.yarolegovich.mp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentara.tip.R;
import com.yarolegovich.mp.io.StorageModule;

public class MaterialSeekBarPreference extends LinearLayout {

    private final String key;
    private final int minValue;
    private final int maxValue;
    private final int defaultValue;
    private final SeekBar seekBar;
    private final TextView valueView;
    private StorageModule storageModule;

    public MaterialSeekBarPreference(Context context) {
        this(context, null);
    }

    public MaterialSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialSeekBarPreference);
        key = a.getString(R.styleable.MaterialSeekBarPreference_mp_key);
        String title = a.getString(R.styleable.MaterialSeekBarPreference_mp_title);
        minValue = a.getInt(R.styleable.MaterialSeekBarPreference_mp_min_val, 0);
        maxValue = Math.max(minValue, a.getInt(R.styleable.MaterialSeekBarPreference_mp_max_val, 100));
        defaultValue = a.getInt(R.styleable.MaterialSeekBarPreference_mp_default_value, minValue);
        a.recycle();

        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        addView(titleView);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(maxValue - minValue);
        row.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueView = new TextView(context);
        row.addView(valueView);
        addView(row);
        show(defaultValue);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    valueView.setText(String.valueOf(minValue + progress));
                    save(minValue + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * Saves the value through the storage module as given; the bar shows it kept between the
     * minimum and maximum.
     */
    public void setValue(int value) {
        show(Math.max(minValue, Math.min(maxValue, value)));
        save(value);
    }

    /** Takes the module the screen hands over and shows the value it holds for the key. */
    void setStorageModule(StorageModule storageModule) {
        this.storageModule = storageModule;
        show(Math.max(minValue, Math.min(maxValue, storageModule.getInt(key, defaultValue))));
    }

    private void show(int value) {
        seekBar.setProgress(value - minValue);
        valueView.setText(String.valueOf(value));
    }

    private void save(int value) {
        if (storageModule != null) {
            storageModule.saveInt(key, value);
        }
    }
}
