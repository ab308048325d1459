/*
 * Hosts a full-screen editor for one TextHolder that arrives in the launching Intent under "text".
 * The EditText is filled from that holder, and three bottom panels (style, size, colour) change
 * the EditText's paint, text size and colour while writing each choice back into the same holder.
 * Each panel listener has an apply method and an onClick: initViews calls apply once so the
 * controls and the EditText match the stored value, and onClick changes both on a tap. The soft
 * keyboard and the panels share the bottom of the screen, and inputMode records which one holds
 * it; showKeyboard, resetPanels and the root layout's measure callback (onRootMeasure) move it
 * between states. Choosing done in the menu copies the typed text into the holder and returns the
 * holder as the "result" extra with result code 200.
 */
package com.fentara.tip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentara.tip.R;
import com.fentara.tip.model.TextHolder;
import com.fentara.tip.text.SizeAdapter;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.CommonUtils;
import com.fentara.tip.util.LinearLayoutForKeyboard;
import com.fentara.tip.widget.mdview.MdRadioButton;
import com.xiaomi.c.a.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is the click listener for the three panel tabs, both icon and label of each, so
 * onClick below routes all six views by id.
 */
public class TextActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Custom root layout whose listener field is called with heights on each measure;
     * onRootMeasure uses them to tell when the keyboard has opened.
     */
    private LinearLayoutForKeyboard rootView;

    private Toolbar toolbar;
    /**
     * Each panel writes its choice into this holder as soon as it changes, and the whole holder is
     * handed back to the caller on done.
     */
    private TextHolder textData;
    private EditText editText;
    private LinearLayout textBottomLayout;      // 选择编辑状态
    private LinearLayout bottomLayout;          // 工具状态
    private ImageView styleIcon;      // 样式选择按钮
    private ImageView colorIcon;
    private ImageView sizeIcon;
    private TextView styleLabel;      // 样式选择按钮
    private TextView colorLabel;
    private TextView sizeLabel;

    /** 样式面板 */
    private LinearLayout styleLayout;
    private ImageView alignLeftIcon, alignRightIcon, alignCenterIcon;
    private TextView boldText, italicText, defaultStyleText;

    /**
     * Keyed "left", "center" and "right" in initViews; AlignClickListener looks icons up by these
     * exact strings, so both places must use the same spelling.
     */
    private Map<String, ImageView> alignIcons;
    /**
     * Keyed "normal", "blod" and "italic"; StyleClickListener reads these exact keys, spelling
     * included.
     */
    private Map<String, TextView> styleTexts;

    /*** 字号面板 */
    private LinearLayout sizeLayout;
    private ListView sizeList;

    /*** 颜色面板 */
    private LinearLayout colorLayout;
    private MdRadioButton colorRadioA, colorRadioB, colorRadioC, colorRadioD, colorRadioE, colorRadioF, colorRadioG, colorRadioH;
    /**
     * Keyed "a" through "h"; ColorClickListener clears every entry before it checks one, so after
     * a tap only one radio is checked.
     */
    private Map<String, MdRadioButton> colorRadios;

    /**
     * Must run after setContentView, because every field is filled by findViewById. Order inside
     * matters: textData is read before any panel is built, and each lookup map is filled before
     * its listener's apply runs, since apply reads that map.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.at_toolbar);
        toolbar.setTitle("编辑文本");
        toolbar.setTitleTextAppearance(this, R.style.toolbar_title);
        setSupportActionBar(toolbar);
        // 为Toolbar增加返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> {
            CommonUtils.exitActivity(TextActivity.this);
        });

        // Any exception thrown by this call is discarded, so view setup goes on regardless.
        try {
            c_2.a(this, "TextActivity");
        } catch (Exception e) {
        }

        // The caller must put a TextHolder under "text"; without it textData is null and the init
        // call on the next line throws.
        textData = getIntent().getParcelableExtra("text");
        textData.init(this);
        // textBottomLayout is the tap target that brings the keyboard back; bottomLayout is the
        // tab bar that resetPanels and onRootMeasure show and hide.
        textBottomLayout = (LinearLayout) findViewById(R.id.at_layout_txt_bottom);
        bottomLayout = (LinearLayout) findViewById(R.id.at_layout_bottom);

        rootView = (LinearLayoutForKeyboard) findViewById(R.id.at_rootView);
        // Receives the root's heights on each measure; onRootMeasure decides from them and
        // inputMode whether the tab bar is shown.
        rootView.listener = ((maxHeight, lastHeight, currentHeight) -> {
            onRootMeasure(maxHeight, lastHeight, currentHeight);
        });

        editText = (EditText) findViewById(R.id.at_txt);
        editText.setText(textData.getText());
        // Puts the cursor after the last character so typing continues the existing text.
        editText.setSelection(editText.getText().length());

        // A tap here calls showKeyboard, which moves inputMode to KEYBOARD so the next measure
        // hides the tab bar.
        textBottomLayout.setOnClickListener((v -> {
            showKeyboard(v);
        }));

        styleIcon = (ImageView) findViewById(R.id.at_img_style);
        colorIcon = (ImageView) findViewById(R.id.at_img_color);
        sizeIcon = (ImageView) findViewById(R.id.at_img_size);
        styleLabel = (TextView) findViewById(R.id.at_txt_style);
        colorLabel = (TextView) findViewById(R.id.at_txt_color);
        sizeLabel = (TextView) findViewById(R.id.at_txt_size);

        // Icon and label of each tab share one handler, so a tap on either opens the same panel.
        styleIcon.setOnClickListener(this);
        colorIcon.setOnClickListener(this);
        sizeIcon.setOnClickListener(this);
        styleLabel.setOnClickListener(this);
        colorLabel.setOnClickListener(this);
        sizeLabel.setOnClickListener(this);

        styleLayout = (LinearLayout) findViewById(R.id.at_layout_bt_style);
        alignLeftIcon = (ImageView) findViewById(R.id.at_img_left);
        alignRightIcon = (ImageView) findViewById(R.id.at_img_right);
        alignCenterIcon = (ImageView) findViewById(R.id.at_img_center);
        alignIcons = new HashMap<>();
        alignIcons.put("left", alignLeftIcon);
        alignIcons.put("center", alignCenterIcon);
        alignIcons.put("right", alignRightIcon);
        // apply runs once with the stored alignment so the highlighted icon and the EditText
        // gravity start out matching the holder.
        AlignClickListener alignClickListener = new AlignClickListener(editText);
        alignClickListener.apply(textData.getAlign());
        alignLeftIcon.setOnClickListener(alignClickListener);
        alignCenterIcon.setOnClickListener(alignClickListener);
        alignRightIcon.setOnClickListener(alignClickListener);

        defaultStyleText = (TextView) findViewById(R.id.at_txt_default);
        boldText = (TextView) findViewById(R.id.at_txt_blod);
        italicText = (TextView) findViewById(R.id.at_txt_italic);
        styleTexts = new HashMap<>();
        styleTexts.put("normal", defaultStyleText);
        styleTexts.put("blod", boldText);
        styleTexts.put("italic", italicText);
        // apply sets the starting look from the stored style; for 34 to 36 it also sets the bold
        // and italic flags that later taps toggle from, while 33 leaves them at their false
        // defaults.
        StyleClickListener clickListener = new StyleClickListener(editText);
        clickListener.apply(textData.getStyle());
        defaultStyleText.setOnClickListener(clickListener);
        boldText.setOnClickListener(clickListener);
        italicText.setOnClickListener(clickListener);

        sizeLayout = (LinearLayout) findViewById(R.id.at_layout_bt_size);
        sizeList = (ListView) findViewById(R.id.at_list_size);
        // Twelve sizes from 8 to 30 in steps of 2; TextView.setTextSize(float) reads the number as
        // scaled pixels.
        final int[] sizes = new int[]{8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30};
        SizeAdapter sizeAdapter = new SizeAdapter(TextActivity.this, sizes);
        sizeList.setAdapter(sizeAdapter);
        // Stays 0 when the stored size is not in the list: a stored 15 highlights row 0 (size 8)
        // while the EditText, set below, still shows 15. The loop has no break, so a repeated
        // value would pick its last row.
        int selectedIndex = 0;
        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i] == textData.getSize()) {
                selectedIndex = i;
            }
        }
        editText.setTextSize(textData.getSize());
        sizeAdapter.setSelectedPosition(selectedIndex);
        // The sizes array is captured so the tapped row's position maps straight to a size.
        sizeList.setOnItemClickListener(((parent, view, position, id) -> {
            onSizeSelected(sizes, sizeAdapter, parent, view, position, id);
        }));

        colorLayout = (LinearLayout) findViewById(R.id.at_layout_bt_color);
        colorRadios = new HashMap<>();
        colorRadioA = (MdRadioButton) findViewById(R.id.at_rb_a);
        colorRadioB = (MdRadioButton) findViewById(R.id.at_rb_b);
        colorRadioC = (MdRadioButton) findViewById(R.id.at_rb_c);
        colorRadioD = (MdRadioButton) findViewById(R.id.at_rb_d);
        colorRadioE = (MdRadioButton) findViewById(R.id.at_rb_e);
        colorRadioF = (MdRadioButton) findViewById(R.id.at_rb_f);
        colorRadioG = (MdRadioButton) findViewById(R.id.at_rb_g);
        colorRadioH = (MdRadioButton) findViewById(R.id.at_rb_h);
        colorRadios.put("a", colorRadioA);
        colorRadios.put("b", colorRadioB);
        colorRadios.put("c", colorRadioC);
        colorRadios.put("d", colorRadioD);
        colorRadios.put("e", colorRadioE);
        colorRadios.put("f", colorRadioF);
        colorRadios.put("g", colorRadioG);
        colorRadios.put("h", colorRadioH);
        // apply colours the EditText from the holder and checks the radio whose colour equals the
        // value passed.
        ColorClickListener colorClickListener = new ColorClickListener(editText);
        colorClickListener.apply(textData.getColor());
        colorRadioA.setOnClickListener(colorClickListener);
        colorRadioB.setOnClickListener(colorClickListener);
        colorRadioC.setOnClickListener(colorClickListener);
        colorRadioD.setOnClickListener(colorClickListener);
        colorRadioE.setOnClickListener(colorClickListener);
        colorRadioF.setOnClickListener(colorClickListener);
        colorRadioG.setOnClickListener(colorClickListener);
        colorRadioH.setOnClickListener(colorClickListener);
    }

    /**
     * Collapses all three panels and restores the dark tab icons and light label colours, so the
     * caller can then mark just one tab selected. It also hides the keyboard and leaves inputMode
     * at PANEL with the tab bar visible.
     */
    private void resetPanels() {
        styleLayout.setVisibility(View.GONE);
        sizeLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        styleIcon.setImageResource(R.mipmap.ic_line_style_black_24dp);
        colorIcon.setImageResource(R.mipmap.ic_color_lens_black_24dp);
        sizeIcon.setImageResource(R.mipmap.ic_format_size_black_24dp);

        styleLabel.setTextColor(getResources().getColor(R.color.colorPrimary_light));
        colorLabel.setTextColor(getResources().getColor(R.color.colorPrimary_light));
        sizeLabel.setTextColor(getResources().getColor(R.color.colorPrimary_light));

        // From PANEL the tab bar is shown at once. From NONE or KEYBOARD it is posted on the decor
        // view 100 ms later, after the keyboard hide has been requested.
        switch (inputMode) {
            case PANEL:
                hideKeyboard();
                inputMode = InputMode.PANEL;
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case NONE:
            case KEYBOARD:
                hideKeyboard();
                inputMode = InputMode.PANEL;
                getWindow().getDecorView().postDelayed(this::showBottomLayout, 100);
                break;
        }
    }

    /**
     * Hides the soft keyboard through the EditText's window token; inputMode is left for the
     * caller to set.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Target of the delayed post in resetPanels.
     */
    void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * inputMode becomes KEYBOARD before the keyboard request, so the measure callback that follows
     * hides the tab bar. The view argument is not used.
     */
    void showKeyboard(View view) {
        inputMode = InputMode.KEYBOARD;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * size 条目选中处理
     */
    void onSizeSelected(int[] list, SizeAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same array the adapter was built from; position 3 gives 14. The
        // holder, the EditText and the highlight change together, and notifyDataSetChanged redraws
        // the rows so the highlight moves.
        textData.setSize(list[position]);
        editText.setTextSize(list[position]);
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    class ColorClickListener implements View.OnClickListener {
        EditText target;

        public ColorClickListener(EditText target) {
            this.target = target;
        }

        /**
         * The color argument only picks which radio to check; the EditText's text and hint colours
         * come from the holder's stored colour. Every radio is cleared first, so if no resource
         * matches, none is checked.
         */
        public void apply(int color) {
            target.setHintTextColor(textData.getColor());
            target.setTextColor(textData.getColor());

            for (Map.Entry<String, MdRadioButton> entry : colorRadios.entrySet()) {
                entry.getValue().setChecked(false);
            }
            // Each test compares the argument with one resolved colour resource; the resolved
            // value of colorFC_d_teq, for example, checks radio "d".
            if (color == getResources().getColor(R.color.colorFC_a_black)) {
                colorRadios.get("a").setChecked(true);
            }
            if (color == getResources().getColor(R.color.colorFC_b_bluehj)) {
                colorRadios.get("b").setChecked(true);
            }
            if (color == getResources().getColor(R.color.colorFC_c_blueblack)) {
                colorRadios.get("c").setChecked(true);
            }
            if (color == getResources().getColor(R.color.colorFC_d_teq)) {
                colorRadios.get("d").setChecked(true);
            }
            if (color == getResources().getColor(R.color.colorFC_e_green)) {
                colorRadios.get("e").setChecked(true);
            }
            if (color == getResources().getColor(R.color.colorFC_f_red)) {
                colorRadios.get("f").setChecked(true);
            }
            if (color == getResources().getColor(R.color.colorFC_g_zll)) {
                colorRadios.get("g").setChecked(true);
            }
            if (color == getResources().getColor(R.color.colorFC_h_zongs)) {
                colorRadios.get("h").setChecked(true);
            }
        }

        @Override
        public void onClick(View v) {
            // Clears every radio first, so the one checked below ends up the only checked one.
            for (Map.Entry<String, MdRadioButton> entry : colorRadios.entrySet()) {
                entry.getValue().setChecked(false);
            }
            // Each case checks its radio, stores the colour resource in the holder and gives the
            // EditText the resolved colour. An id outside these eight leaves all radios unchecked
            // and the text colour unchanged.
            switch (v.getId()) {
                case R.id.at_rb_a:
                    colorRadios.get("a").setChecked(true);
                    textData.setColor(R.color.colorFC_a_black);
                    target.setTextColor(getResources().getColor(R.color.colorFC_a_black));
                    break;
                case R.id.at_rb_b:
                    colorRadios.get("b").setChecked(true);
                    textData.setColor(R.color.colorFC_b_bluehj);
                    target.setTextColor(getResources().getColor(R.color.colorFC_b_bluehj));
                    break;
                case R.id.at_rb_c:
                    colorRadios.get("c").setChecked(true);
                    textData.setColor(R.color.colorFC_c_blueblack);
                    target.setTextColor(getResources().getColor(R.color.colorFC_c_blueblack));
                    break;
                case R.id.at_rb_d:
                    colorRadios.get("d").setChecked(true);
                    textData.setColor(R.color.colorFC_d_teq);
                    target.setTextColor(getResources().getColor(R.color.colorFC_d_teq));
                    break;
                case R.id.at_rb_e:
                    colorRadios.get("e").setChecked(true);
                    textData.setColor(R.color.colorFC_e_green);
                    target.setTextColor(getResources().getColor(R.color.colorFC_e_green));
                    break;
                case R.id.at_rb_f:
                    colorRadios.get("f").setChecked(true);
                    textData.setColor(R.color.colorFC_f_red);
                    target.setTextColor(getResources().getColor(R.color.colorFC_f_red));
                    break;
                case R.id.at_rb_g:
                    colorRadios.get("g").setChecked(true);
                    textData.setColor(R.color.colorFC_g_zll);
                    target.setTextColor(getResources().getColor(R.color.colorFC_g_zll));
                    break;
                case R.id.at_rb_h:
                    colorRadios.get("h").setChecked(true);
                    textData.setColor(R.color.colorFC_h_zongs);
                    target.setTextColor(getResources().getColor(R.color.colorFC_h_zongs));
                    break;
            }
            // The hint colour is refreshed from the holder after every tap, whichever case ran.
            target.setHintTextColor(textData.getColor());
        }
    }

    /**
     * Track the style currently drawn; StyleClickListener reads both to decide what a bold or
     * italic tap toggles. Both start false, matching style 33.
     */
    private boolean bold = false;
    private boolean italic = false;

    class StyleClickListener implements View.OnClickListener {

        EditText target;

        public StyleClickListener(EditText target) {
            this.target = target;
        }

        // 样式值：33 常规，34 粗体，35 斜体，36 粗斜体
        public void apply(int style) {
            // Each case sets the highlight of all three buttons and the paint; the holder is not
            // written, since the value came from it. A value outside 33 to 36 changes nothing.
            switch (style) {
                case 33:
                    // default
                    styleTexts.get("blod").setBackgroundResource(R.drawable.lm_position_unselect);
                    styleTexts.get("normal").setBackgroundResource(R.drawable.lm_position_select);
                    styleTexts.get("italic").setBackgroundResource(R.drawable.lm_position_unselect);
                    styleTexts.get("blod").setTextColor(
                            getResources().getColor(R.color.colorPrimary_text));
                    styleTexts.get("normal").setTextColor(
                            getResources().getColor(R.color.colorPrimary));
                    styleTexts.get("italic").setTextColor(
                            getResources().getColor(R.color.colorPrimary_text));
                    // Bold is faked on the paint and italic is a skew of the paint, so the style
                    // covers all of the EditText's text rather than a span of it.
                    TextPaint tPaint = target.getPaint();
                    tPaint.setFakeBoldText(false); //设置是否为粗体文字
                    tPaint.setTextSkewX(0); //设置文字的倾斜
                    // 重新绘制
                    target.setText(target.getText());
                    // Moves the cursor back to the end after the text is reassigned, so editing
                    // resumes where it was.
                    target.setSelection(target.getText().length());

                    break;
                case 34:
                    styleTexts.get("blod").setBackgroundResource(R.drawable.lm_position_select);
                    styleTexts.get("normal").setBackgroundResource(R.drawable.lm_position_unselect);
                    styleTexts.get("italic").setBackgroundResource(R.drawable.lm_position_unselect);
                    styleTexts.get("blod").setTextColor(
                            getResources().getColor(R.color.colorPrimary));
                    styleTexts.get("normal").setTextColor(
                            getResources().getColor(R.color.colorPrimary_text));
                    styleTexts.get("italic").setTextColor(
                            getResources().getColor(R.color.colorPrimary_text));
                    target.getPaint().setFakeBoldText(true);
                    target.setText(target.getText());
                    target.setSelection(target.getText().length());

                    bold = true;
                    italic = false;
                    break;

                case 35:
                    styleTexts.get("blod").setBackgroundResource(R.drawable.lm_position_unselect);
                    styleTexts.get("normal").setBackgroundResource(R.drawable.lm_position_unselect);
                    styleTexts.get("italic").setBackgroundResource(R.drawable.lm_position_select);
                    styleTexts.get("blod").setTextColor(
                            getResources().getColor(R.color.colorPrimary_text));
                    styleTexts.get("normal").setTextColor(
                            getResources().getColor(R.color.colorPrimary_text));
                    styleTexts.get("italic").setTextColor(
                            getResources().getColor(R.color.colorPrimary));
                    // A negative skew slants the tops of the glyphs to the right.
                    target.getPaint().setTextSkewX(-0.5f);
                    target.setText(target.getText());
                    target.setSelection(target.getText().length());

                    italic = true;
                    bold = false;
                    break;

                case 36:
                    styleTexts.get("blod").setBackgroundResource(R.drawable.lm_position_select);
                    styleTexts.get("normal").setBackgroundResource(R.drawable.lm_position_unselect);
                    styleTexts.get("italic").setBackgroundResource(R.drawable.lm_position_select);
                    styleTexts.get("blod").setTextColor(
                            getResources().getColor(R.color.colorPrimary));
                    styleTexts.get("normal").setTextColor(
                            getResources().getColor(R.color.colorPrimary_text));
                    styleTexts.get("italic").setTextColor(
                            getResources().getColor(R.color.colorPrimary));
                    target.getPaint().setTextSkewX(-0.5f);
                    target.getPaint().setFakeBoldText(true);
                    target.setText(target.getText());
                    target.setSelection(target.getText().length());

                    italic = true;
                    bold = true;
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.at_txt_default:
                    // default
                    styleTexts.get("blod").setBackgroundResource(R.drawable.lm_position_unselect);
                    styleTexts.get("normal").setBackgroundResource(R.drawable.lm_position_select);
                    styleTexts.get("italic").setBackgroundResource(R.drawable.lm_position_unselect);
                    styleTexts.get("blod").setTextColor(
                            getResources().getColor(R.color.colorPrimary_text));
                    styleTexts.get("normal").setTextColor(
                            getResources().getColor(R.color.colorPrimary));
                    styleTexts.get("italic").setTextColor(
                            getResources().getColor(R.color.colorPrimary_text));
                    TextPaint tPaint = target.getPaint();
                    tPaint.setFakeBoldText(false); //设置是否为粗体文字
                    tPaint.setTextSkewX(0); //设置文字的倾斜
                    // 重新绘制
                    target.setText(target.getText());
                    target.setSelection(target.getText().length());

                    italic = false;
                    bold = false;

                    textData.setStyle(33);
                    break;
                case R.id.at_txt_blod:
                    // Bold alone is on, so a bold tap restores the default look exactly as the
                    // default button does, and stores 33.
                    if (bold && !italic) {
                        // default
                        styleTexts.get("blod").setBackgroundResource(R.drawable.lm_position_unselect);
                        styleTexts.get("normal").setBackgroundResource(R.drawable.lm_position_select);
                        styleTexts.get("italic").setBackgroundResource(R.drawable.lm_position_unselect);
                        styleTexts.get("blod").setTextColor(
                                getResources().getColor(R.color.colorPrimary_text));
                        styleTexts.get("normal").setTextColor(
                                getResources().getColor(R.color.colorPrimary));
                        styleTexts.get("italic").setTextColor(
                                getResources().getColor(R.color.colorPrimary_text));
                        TextPaint tPaint2 = target.getPaint();
                        tPaint2.setFakeBoldText(false); //设置是否为粗体文字
                        tPaint2.setTextSkewX(0); //设置文字的倾斜
                        // 重新绘制
                        target.setText(target.getText());
                        target.setSelection(target.getText().length());

                        italic = false;
                        bold = false;

                        textData.setStyle(33);

                    } else if (bold) {
                        // Reached only with bold and italic both on: bold is dropped and the skew
                        // kept, so 36 becomes 35. The italic button's highlight is left as it was.
                        styleTexts.get("blod").setBackgroundResource(R.drawable.lm_position_unselect);
                        styleTexts.get("normal").setBackgroundResource(R.drawable.lm_position_unselect);
                        styleTexts.get("blod").setTextColor(
                                getResources().getColor(R.color.colorPrimary_text));
                        styleTexts.get("normal").setTextColor(
                                getResources().getColor(R.color.colorPrimary_text));
                        TextPaint tPaint2 = target.getPaint();
                        tPaint2.setFakeBoldText(false); //设置是否为粗体文字
                        if (italic) {
                            tPaint2.setTextSkewX(-0.5f);
                            textData.setStyle(35);
                        }
                        // 重新绘制
                        target.setText(target.getText());
                        target.setSelection(target.getText().length());

                        bold = false;

                        if (!italic) {
                            textData.setStyle(33);
                        }
                    } else {
                        // Bold was off: it is turned on, storing 34, or 36 when italic is already
                        // on. Italic (35) plus a bold tap stores 36.
                        styleTexts.get("blod").setBackgroundResource(R.drawable.lm_position_select);
                        styleTexts.get("normal").setBackgroundResource(R.drawable.lm_position_unselect);
                        styleTexts.get("blod").setTextColor(
                                getResources().getColor(R.color.colorPrimary));
                        styleTexts.get("normal").setTextColor(
                                getResources().getColor(R.color.colorPrimary_text));
                        TextPaint tPaint2 = target.getPaint();

                        tPaint2.setFakeBoldText(true);
                        target.setText(target.getText());
                        target.setSelection(target.getText().length());

                        bold = true;
                        textData.setStyle(34);
                        if (italic) {
                            tPaint2.setTextSkewX(-0.5f);
                            textData.setStyle(36);
                        }
                    }
                    break;
                case R.id.at_txt_italic:
                    // Italic alone is on, so an italic tap restores the default look and stores
                    // 33.
                    if (!bold && italic) {
                        // default
                        styleTexts.get("blod").setBackgroundResource(R.drawable.lm_position_unselect);
                        styleTexts.get("normal").setBackgroundResource(R.drawable.lm_position_select);
                        styleTexts.get("italic").setBackgroundResource(R.drawable.lm_position_unselect);
                        styleTexts.get("blod").setTextColor(
                                getResources().getColor(R.color.colorPrimary_text));
                        styleTexts.get("normal").setTextColor(
                                getResources().getColor(R.color.colorPrimary));
                        styleTexts.get("italic").setTextColor(
                                getResources().getColor(R.color.colorPrimary_text));
                        TextPaint tPaint2 = target.getPaint();
                        tPaint2.setFakeBoldText(false); //设置是否为粗体文字
                        tPaint2.setTextSkewX(0); //设置文字的倾斜
                        // 重新绘制
                        target.setText(target.getText());
                        target.setSelection(target.getText().length());

                        italic = false;
                        bold = false;

                        textData.setStyle(33);
                    } else if (italic) {
                        // Reached with both on: the skew is removed and bold kept, so 36 becomes
                        // 34. The bold button's highlight is untouched.
                        styleTexts.get("normal").setBackgroundResource(R.drawable.lm_position_unselect);
                        styleTexts.get("italic").setBackgroundResource(R.drawable.lm_position_unselect);
                        styleTexts.get("normal").setTextColor(
                                getResources().getColor(R.color.colorPrimary_text));
                        styleTexts.get("italic").setTextColor(
                                getResources().getColor(R.color.colorPrimary_text));
                        TextPaint tPaint2 = target.getPaint();
                        tPaint2.setTextSkewX(0); //设置文字的倾斜
                        if (bold) {
                            tPaint2.setFakeBoldText(true);
                            textData.setStyle(34);
                        }
                        // 重新绘制
                        target.setText(target.getText());
                        target.setSelection(target.getText().length());

                        italic = false;

                        if (!bold) {
                            textData.setStyle(33);
                        }

                    } else {
                        // Italic was off: it is turned on, storing 35, or 36 when bold is already
                        // on.
                        styleTexts.get("normal").setBackgroundResource(R.drawable.lm_position_unselect);
                        styleTexts.get("italic").setBackgroundResource(R.drawable.lm_position_select);
                        styleTexts.get("normal").setTextColor(
                                getResources().getColor(R.color.colorPrimary_text));
                        styleTexts.get("italic").setTextColor(
                                getResources().getColor(R.color.colorPrimary));
                        TextPaint tPaint2 = target.getPaint();
                        tPaint2.setTextSkewX(-0.5f);
                        // 重新绘制
                        target.setText(target.getText());
                        target.setSelection(target.getText().length());

                        italic = true;
                        textData.setStyle(35);

                        if (bold) {
                            tPaint2.setFakeBoldText(true);
                            textData.setStyle(36);
                        }
                    }
                    break;
            }
        }
    }

    class AlignClickListener implements View.OnClickListener {
        /**
         * Typed as TextView; initViews passes the EditText, and only its gravity is changed.
         */
        TextView target;

        public AlignClickListener(TextView target) {
            this.target = target;
        }

        // 对齐值：17 左，18 居中，19 右
        public void apply(int type) {
            // All three icons are cleared first, so one stays highlighted for 17, 18 or 19, and
            // none for any other value, which also leaves the gravity unchanged.
            alignIcons.get("left").setBackgroundResource(R.drawable.lm_position_unselect);
            alignIcons.get("center").setBackgroundResource(R.drawable.lm_position_unselect);
            alignIcons.get("right").setBackgroundResource(R.drawable.lm_position_unselect);

            alignIcons.get("left").setImageResource(R.mipmap.ic_format_align_left_black_24dp);
            alignIcons.get("center").setImageResource(R.mipmap.ic_format_align_center_black_24dp);
            alignIcons.get("right").setImageResource(R.mipmap.ic_format_align_right_black_24dp);


            switch (type) {
                case 17:
                    alignIcons.get("left").setBackgroundResource(R.drawable.lm_position_select);
                    // TOP keeps the text starting at the top of the box, so only the horizontal
                    // placement changes.
                    target.setGravity(Gravity.LEFT | Gravity.TOP);
                    break;
                case 18:
                    alignIcons.get("center").setBackgroundResource(R.drawable.lm_position_select);
                    target.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                    break;
                case 19:
                    alignIcons.get("right").setBackgroundResource(R.drawable.lm_position_select);
                    target.setGravity(Gravity.RIGHT | Gravity.TOP);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Same reset as apply; onClick also stores the new value in the holder so it is
            // returned on done.
            alignIcons.get("left").setBackgroundResource(R.drawable.lm_position_unselect);
            alignIcons.get("center").setBackgroundResource(R.drawable.lm_position_unselect);
            alignIcons.get("right").setBackgroundResource(R.drawable.lm_position_unselect);

            alignIcons.get("left").setImageResource(R.mipmap.ic_format_align_left_black_24dp);
            alignIcons.get("center").setImageResource(R.mipmap.ic_format_align_center_black_24dp);
            alignIcons.get("right").setImageResource(R.mipmap.ic_format_align_right_black_24dp);


            switch (v.getId()) {
                case R.id.at_img_left:
                    alignIcons.get("left").setBackgroundResource(R.drawable.lm_position_select);
                    target.setGravity(Gravity.LEFT | Gravity.TOP);
                    textData.setAlign(17);
                    break;
                case R.id.at_img_center:
                    alignIcons.get("center").setBackgroundResource(R.drawable.lm_position_select);
                    target.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                    textData.setAlign(18);
                    break;
                case R.id.at_img_right:
                    alignIcons.get("right").setBackgroundResource(R.drawable.lm_position_select);
                    target.setGravity(Gravity.RIGHT | Gravity.TOP);
                    textData.setAlign(19);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab first runs resetPanels, which hides all panels and the keyboard. It then shows
        // its own panel and marks its icon (white version) and label as selected.
        switch (v.getId()) {
            case R.id.at_txt_style:
            case R.id.at_img_style:
                //点击样式按钮
                resetPanels();
                styleLayout.setVisibility(View.VISIBLE);
                styleIcon.setImageResource(R.mipmap.ic_line_style_white_24dp);
                styleLabel.setTextColor(getResources().getColor(R.color.colorIcons));
                break;
            case R.id.at_txt_size:
            case R.id.at_img_size:
                //点击字号按钮
                resetPanels();
                sizeLayout.setVisibility(View.VISIBLE);
                sizeIcon.setImageResource(R.mipmap.ic_format_size_white_24dp);
                sizeLabel.setTextColor(getResources().getColor(R.color.colorIcons));
                break;
            case R.id.at_txt_color:
            case R.id.at_img_color:
                //点击颜色按钮
                resetPanels();
                colorLayout.setVisibility(View.VISIBLE);
                colorIcon.setImageResource(R.mipmap.ic_color_lens_white_24dp);
                colorLabel.setTextColor(getResources().getColor(R.color.colorIcons));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, because initViews looks up views in the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches fall through to the superclass, whose return value is passed back.
        switch (item.getItemId()) {
            case R.id.menu_clear:
                // Confirming only empties the EditText; the holder keeps its old text until done
                // copies the field in.
                AppUtils.showMessageConfirmDialog(this, "提示", "是否清空当前内容？", "清空", (dialog, which) -> {
                    editText.setText("");
                    dialog.dismiss();
                }, "不了", ((dialog, which) -> {
                    dialog.dismiss();
                }));
                break;
            case R.id.menu_done:
                // The text is copied into the holder only here; the other settings were written as
                // they changed. The toolbar's back button exits without setting any result.
                textData.setText(editText.getText().toString());
                // The caller gets result code 200, with the holder under "result".
                setResult(200, new Intent().putExtra("result", textData));
                CommonUtils.exitActivity(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 根界面layout被重新测量时回调
     */
    public void onRootMeasure(int maxHeight, int lastHeight, int currentHeight) {
        // NONE matches no case, so measures before the first keyboard or panel action change
        // nothing. In KEYBOARD mode every measure hides the tab bar.
        switch (inputMode) {

            case KEYBOARD:
                bottomLayout.setVisibility(View.GONE);
                break;
            case PANEL:
                // In PANEL mode, lastHeight == maxHeight != currentHeight is taken to mean
                // the keyboard is up. The mode switches to KEYBOARD and the toolbar is hidden.
                // Otherwise the toolbar is shown.
                if (lastHeight == maxHeight && maxHeight != currentHeight) {
                    // With max 1800, last 1800 and current 1100 the code reaches this branch. With
                    // last 1100 and current 1800 it goes to the else branch and shows the tab bar.
                    bottomLayout.setVisibility(View.GONE);
                    inputMode = InputMode.KEYBOARD;
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * 输入框模式
     */
    InputMode inputMode = InputMode.NONE;

    /**
     * 输入模式
     */
    enum InputMode {
        /**
         * Starting state; resetPanels treats it like KEYBOARD and shows the tab bar after the
         * delay.
         */
        NONE,
        /**
         * The keyboard holds the bottom area; set by showKeyboard, or by onRootMeasure when the
         * root shrinks in PANEL mode.
         */
        KEYBOARD,
        /**
         * A panel holds the bottom area; only resetPanels sets this state.
         */
        PANEL
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after the superclass pause; unlike the call in initViews it is not wrapped in a try
        // block, so an exception here propagates.
        c_2.b();
    }
}
