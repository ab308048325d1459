// Stand-in for ColorOMatic: a support DialogFragment with alpha/red/green/blue sliders, a preview and a hex indicator; OK calls the listener with the chosen colour.
package es.dmoral.coloromatic;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import es.dmoral.coloromatic.colormode.ColorMode;

import java.util.Locale;

public class ColorOMaticDialog extends DialogFragment {

    private static final String ARG_COLOR = "initial_color";
    private static final String ARG_INDICATOR = "show_indicator";
    private static final String[] CHANNELS = {"A", "R", "G", "B"};

    private OnColorSelectedListener listener;
    private final SeekBar[] sliders = new SeekBar[4];
    private View preview;
    private TextView indicator;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int color = savedInstanceState != null ? savedInstanceState.getInt(ARG_COLOR)
                : args.getInt(ARG_COLOR, Color.GRAY);
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(16 * density);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, 0);
        preview = new View(getActivity());
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(48 * density)));
        indicator = new TextView(getActivity());
        indicator.setVisibility(args.getBoolean(ARG_INDICATOR) ? View.VISIBLE : View.GONE);
        root.addView(indicator);
        int[] values = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 4; i++) {
            LinearLayout row = new LinearLayout(getActivity());
            TextView label = new TextView(getActivity());
            label.setText(CHANNELS[i]);
            row.addView(label);
            sliders[i] = new SeekBar(getActivity());
            sliders[i].setMax(255);
            sliders[i].setProgress(values[i]);
            sliders[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    showColor();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            row.addView(sliders[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            root.addView(row);
        }
        showColor();

        return new AlertDialog.Builder(getActivity())
                .setView(root)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onColorSelected(currentColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_COLOR, currentColor());
    }

    private int currentColor() {
        return Color.argb(sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress(), sliders[3].getProgress());
    }

    private void showColor() {
        int color = currentColor();
        preview.setBackgroundColor(color);
        indicator.setText(String.format(Locale.US, "#%08X", color));
    }

    public static class Builder {
        private int initialColor = Color.GRAY;
        private boolean showColorIndicator;
        private OnColorSelectedListener listener;

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        /** ARGB is the only mode: four sliders. */
        public Builder colorMode(ColorMode colorMode) {
            return this;
        }

        /** HEX is the only indicator: #AARRGGBB. */
        public Builder indicatorMode(IndicatorMode indicatorMode) {
            return this;
        }

        public Builder showColorIndicator(boolean show) {
            showColorIndicator = show;
            return this;
        }

        public Builder onColorSelected(OnColorSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public ColorOMaticDialog create() {
            ColorOMaticDialog dialog = new ColorOMaticDialog();
            Bundle args = new Bundle();
            args.putInt(ARG_COLOR, initialColor);
            args.putBoolean(ARG_INDICATOR, showColorIndicator);
            dialog.setArguments(args);
            dialog.listener = listener;
            return dialog;
        }
    }
}
