/*
 * Edits the text and style of one text block and hands the result back to the calling screen.
 * loadText either builds a blank PreviewBody or reads the one passed in, then copies its stored
 * alignment, bold/italic state, indent flag, size index, color index and font index into the
 * EditText and the bottom pickers. Each picker and button writes its choice back into that same
 * style object, so textEntity is the shared state that saveText finally returns. The bottom area
 * switches between the soft keyboard and a tool panel through the inputMode field, which
 * resetBottomBar, showKeyboard and the root layout's height callback all read and change.
 * initViews must run after ButterKnife.bind, because it uses the bound views.
 */
package com.fentara.tip.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentara.tip.R;
import com.fentara.tip.common.AppConfig;
import com.fentara.tip.common.Constants;
import com.fentara.tip.common.base.TipBaseActivity;
import com.fentara.tip.common.entity.FontEntity;
import com.fentara.tip.common.entity.PreviewBody;
import com.fentara.tip.common.entity.TextContent;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.LinearLayoutForKeyboard;

import java.util.List;

public class EditTextActivity extends TipBaseActivity {

    @BindView(R.id.at_txt_style)
    TextView txtStyle;
    @BindView(R.id.at_txt_size)
    TextView txtSize;
    @BindView(R.id.at_txt_color)
    TextView txtColor;
    @BindView(R.id.at_txt_family)
    TextView txtFamily;
    @BindView(R.id.at_img_style)
    ImageView imgStyle;
    @BindView(R.id.at_img_size)
    ImageView imgSize;
    @BindView(R.id.at_img_color)
    ImageView imgColor;
    @BindView(R.id.at_img_family)
    ImageView imgFamily;
    @BindView(R.id.at_img_left)
    ImageView imgStyleLeft;
    @BindView(R.id.at_img_center)
    ImageView imgStyleCenter;
    @BindView(R.id.at_img_right)
    ImageView imgStyleRight;
    @BindView(R.id.at_img_tab)
    ImageView imgStyleTab;
    @BindView(R.id.at_img_tab_un)
    ImageView imgStyleUnTab;
    @BindView(R.id.at_img_blod)
    ImageView imgStyleBlod;
    @BindView(R.id.at_img_italic)
    ImageView imgStyleItalics;
    @BindView(R.id.at_layout_bt_txt_family)
    View txtNoFont;
    @BindView(R.id.at_list_size)
    ListView listViewSize;
    @BindView(R.id.at_recycler_color)
    RecyclerView recyclerViewColor;
    @BindView(R.id.at_recycler_font)
    ListView listViewFont;
    // 编辑文本区域
    private EditText editText;
    //规格选择列表
    SizeAdapter sizeAdapter;
    //颜色选择列表
    GridColorAdapter colorAdapter;
    //字体选择列表
    FontAdapter fontAdapter;

    // 底部编辑面板
    private LinearLayout bottomPanel;


    /**
     * These three sub-panels share the bottom area with recyclerViewColor; resetBottomBar hides
     * all four so that each show*Bar method can reveal exactly one.
     */
    @BindView(R.id.at_layout_bt_style)
    View layoutEditBottomStyle;
    @BindView(R.id.at_layout_bt_size)
    View layoutEditBottomSize;
    @BindView(R.id.at_layout_bt_family)
    View layoutEditBottomFamily;

    /**
     * Starts as NONE; the resetBottomBar call inside initViews moves it to PANEL before the user
     * can interact, so NONE only exists during setup.
     */
    InputMode inputMode = InputMode.NONE;

    /**
     * Puts the bottom area into its neutral panel state: all four tabs greyed, every sub-panel
     * hidden and the panel container visible. Callers then reveal a single sub-panel and whiten
     * its tab, so this must run first in each of them.
     */
    private void resetBottomBar() {
        layoutEditBottomStyle.setVisibility(View.GONE);
        layoutEditBottomSize.setVisibility(View.GONE);
        recyclerViewColor.setVisibility(View.GONE);
        layoutEditBottomFamily.setVisibility(View.GONE);
        imgStyle.setImageResource(R.drawable.baseline_line_style_gray_24);
        imgColor.setImageResource(R.drawable.baseline_color_lens_gray_24);
        imgSize.setImageResource(R.drawable.baseline_format_size_gray_24);
        imgFamily.setImageResource(R.drawable.baseline_text_format_gray_24);
        txtStyle.setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        txtColor.setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        txtSize.setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        txtFamily.setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        // Every non-default branch hides the keyboard and sets PANEL before the height callback
        // can fire, so that callback sees PANEL mode and keeps the panel visible.
        switch (inputMode) {
            case NONE:
            case KEYBOARD:
                hideKeyboard();
                inputMode = InputMode.PANEL;
                // Coming from NONE or KEYBOARD, the panel is shown 100 ms after the hide request
                // instead of at once; the PANEL branch below shows it immediately because no
                // keyboard is open then.
                getWindow().getDecorView().postDelayed(() -> bottomPanel.setVisibility(View.VISIBLE), 100);
                break;
            case PANEL:
                hideKeyboard();
                inputMode = InputMode.PANEL;
                bottomPanel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Shows the alignment, bold/italic and indent buttons; the other three show*Bar methods follow
     * the same reset-then-highlight pattern.
     */
    private void showStyleBar() {
        resetBottomBar();
        layoutEditBottomStyle.setVisibility(View.VISIBLE);
        imgStyle.setImageResource(R.drawable.baseline_line_style_white_24);
        txtStyle.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void showSizeBar() {
        resetBottomBar();
        layoutEditBottomSize.setVisibility(View.VISIBLE);
        imgSize.setImageResource(R.drawable.baseline_format_size_white_24);
        txtSize.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void showColorBar() {
        resetBottomBar();
        recyclerViewColor.setVisibility(View.VISIBLE);
        imgColor.setImageResource(R.drawable.baseline_color_lens_white_24);
        txtColor.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * Reloads the font list on every open so the list view and the "no font" placeholder match the
     * current list; an empty list hides the list and shows the placeholder.
     */
    private void showFontBar() {
        resetBottomBar();
        layoutEditBottomFamily.setVisibility(View.VISIBLE);
        imgFamily.setImageResource(R.drawable.baseline_text_format_white_24);
        txtFamily.setTextColor(getResources().getColor(R.color.colorWhite));
        List<FontEntity> list = AppUtils.loadFontList();
        if (list.size() == 0) {
            listViewFont.setVisibility(View.GONE);
            txtNoFont.setVisibility(View.VISIBLE);
        } else {
            listViewFont.setVisibility(View.VISIBLE);
            txtNoFont.setVisibility(View.GONE);
            // The adapter gets the freshly loaded list here.
            fontAdapter.setFonts(list);
            fontAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets KEYBOARD mode before the keyboard opens, so the resulting height callback takes the
     * KEYBOARD branch and hides the bottom panel. SHOW_FORCED asks the input method to open even
     * if the user did not explicitly request it.
     */
    private void showKeyboard() {
        inputMode = InputMode.KEYBOARD;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Order matters here: the adapters are created before loadText, which sets their selections.
     * resetBottomBar also runs before loadText, so the screen opens in panel mode with every
     * sub-panel hidden.
     */
    private void initViews() {
        editText = findViewById(R.id.layout_edit_text_input);
        bottomPanel = findViewById(R.id.layout_edit_text_layout_bottom_panel);

        ((LinearLayoutForKeyboard) findViewById(R.id.layout_edit_text_root))
                .listener = (maxHeight, lastHeight, currentHeight) -> onKeyboardLayoutChanged(maxHeight, lastHeight, currentHeight);

        // Tapping the area under the input is the way back from the panel to the keyboard.
        findViewById(R.id.layout_edit_text_layout_input_bellow).setOnClickListener(view -> showKeyboard());
        initListeners();
        initSizeList();
        initColorList();
        initFontList();

        resetBottomBar();
        loadText();
    }

    /**
     * Stays null until loadText runs, and remains null if no "body" extra was passed.
     */
    private PreviewBody textEntity;


    /**
     * Copies the typed text into the style and returns the whole PreviewBody. The result code
     * tells the caller whether to insert a new block or replace one at "position".
     */
    private void saveText() {
        textEntity.getStyle().setText(editText.getText().toString());
        if (getIntent().getBooleanExtra("new", false)) {
            setResult(Constants.NEW, new Intent().putExtra("result", textEntity));
        } else {
            // Falls back to position 0 when the caller passed no "position" extra.
            setResult(Constants.EDIT, new Intent().putExtra("result", textEntity).putExtra("position", getIntent().getIntExtra("position", 0)));
        }
        finishWithAnim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        ButterKnife.bind(this);
        initToolbar("编辑文本");
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the done item is handled here; the call to super still runs afterwards for every
        // item, including done.
        switch (item.getItemId()) {
            case R.id.menu_done:
                saveText();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each bottom tab routes to its show*Bar method, which resets the panel and then reveals that
     * tab's content.
     */
    @OnClick({R.id.layout_edit_bottom_style, R.id.layout_edit_bottom_size, R.id.layout_edit_bottom_color, R.id.layout_edit_bottom_family})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_edit_bottom_style:
                showStyleBar();
                break;
            case R.id.layout_edit_bottom_size:
                showSizeBar();
                break;
            case R.id.layout_edit_bottom_color:
                showColorBar();
                break;
            case R.id.layout_edit_bottom_family:
                showFontBar();
                break;
            default:
                break;
        }
    }

    /**
     * Set to true once the user picks "save" or "close directly" in the unsaved-text dialog; after
     * that, back is let through without asking again.
     */
    private boolean saved = false;

    /**
     * With non-empty text and no prior choice, this shows the dialog and returns false at once,
     * because the dialog does not block. The dialog's buttons then finish the screen themselves,
     * through saveText or handleBack.
     */
    @Override
    public boolean isBackAllowed() {
        if (editText != null && editText.getText() != null && editText.getText().toString().length() > 0) {
            if (saved == true) {
                return saved;
            }
            AppUtils.showNeutralDialog(this, "文本还未保存！\n请选择您要继续的操作?", "继续编辑", (di, i) -> {
                // "Continue editing" leaves saved false, so the next back press asks again.
                saved = false;
                di.dismiss();
            }, "保存", (di, i) -> {
                saved = true;
                di.dismiss();
                saveText();
            }, "直接关闭", (di, i) -> {
                saved = true;
                di.dismiss();
                handleBack();
            });

            return saved;
        }
        // Empty or missing text skips the dialog and defers to the base class.
        return super.isBackAllowed();
    }

    /**
     * Uses the input's window token, so this only works once editText has been looked up in
     * initViews.
     */
    public void hideKeyboard() {
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Called by the root layout with its maximum, previous and current heights. In NONE mode
     * nothing happens, which is why the panel only reacts after initViews has set PANEL.
     */
    public void onKeyboardLayoutChanged(int maxHeight, int lastHeight, int currentHeight) {
        switch (inputMode) {
            case KEYBOARD:
                // 当前为软键盘模式 -》 显示软件盘 -》 隐藏底下底部编辑工具bar
                bottomPanel.setVisibility(View.GONE);
                break;
            case PANEL:
                // 当前为底部编辑面板模式
                if (maxHeight == lastHeight && lastHeight != currentHeight) {
                    bottomPanel.setVisibility(View.GONE);
                    // 隐藏后自动切换为软键盘状态,
                    inputMode = InputMode.KEYBOARD;
                    break;
                }
                // 显示/重新显示 底部面板
                bottomPanel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The list starts with index 0 selected; loadText later moves the selection to the stored
     * index.
     */
    private void initSizeList() {
        sizeAdapter = new SizeAdapter(this, AppConfig.getFontSizes());
        listViewSize.setAdapter(sizeAdapter);
        sizeAdapter.setSelectedPosition(0);
        listViewSize.setOnItemClickListener((adapterView, view, i, l) -> {
            // The style's spacing field holds the size index rather than a point size; loadText
            // reads it back as an index into AppConfig.getFontSizes().
            textEntity.getStyle().setSpacing(i);
            editText.setTextSize(AppConfig.getFontSizes()[i]);
            sizeAdapter.setSelectedPosition(i);
            sizeAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Shows the color choices in a six-column grid, initially selecting index 0 until loadText
     * applies the stored color.
     */
    private void initColorList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        recyclerViewColor.setLayoutManager(gridLayoutManager);
        colorAdapter = new GridColorAdapter(this, AppConfig.getTipColors(), 0, colorIndex -> {
            // The style's rotation field holds the color index, which loadText uses again to look
            // up the color.
            textEntity.getStyle().setRotation(colorIndex);
            editText.setTextColor(AppConfig.getTipColors().get(colorIndex).getColor());
            // Index 6 gives both the input and the area below it a black background; every other
            // index makes them transparent. loadText repeats the same rule.
            if (colorIndex == 6) {
                editText.setBackgroundColor(Color.BLACK);
                findViewById(R.id.layout_edit_text_layout_input_bellow).setBackgroundColor(Color.BLACK);
            } else {
                editText.setBackgroundColor(Color.TRANSPARENT);
                findViewById(R.id.layout_edit_text_layout_input_bellow).setBackgroundColor(Color.TRANSPARENT);
            }
        });
        recyclerViewColor.setAdapter(colorAdapter);
    }

    /**
     * Clicking a font stores its index in the style's gravity field and applies its typeface.
     * Clicking the already selected font again clears the choice to -1 and restores
     * Typeface.DEFAULT.
     */
    private void initFontList() {
        List<FontEntity> list = AppUtils.loadFontList();
        fontAdapter = new FontAdapter(this, list);
        listViewFont.setAdapter(fontAdapter);
        listViewFont.setOnItemClickListener((adapterView, view, i, l) -> {
            // For example, with font 2 selected, a tap on 2 resets to -1 and the default typeface;
            // a tap on 3 selects 3.
            if (fontAdapter.getSelectedPosition() == i) {
                textEntity.getStyle().setGravity(-1);
                editText.setTypeface(Typeface.DEFAULT);
                fontAdapter.setSelectedPosition(-1);
                fontAdapter.notifyDataSetChanged();
            } else {
                textEntity.getStyle().setGravity(i);
                editText.setTypeface(list.get(i).getTypeface());
                fontAdapter.setSelectedPosition(i);
                fontAdapter.notifyDataSetChanged();
            }
        });
        // The same empty-list placeholder rule as in showFontBar, applied once at startup.
        if (list.size() == 0) {
            listViewFont.setVisibility(View.GONE);
            txtNoFont.setVisibility(View.VISIBLE);
        } else {
            listViewFont.setVisibility(View.VISIBLE);
            txtNoFont.setVisibility(View.GONE);
        }
    }

    /**
     * Long presses only show a toast naming the action. Returning true consumes the long press, so
     * it does not also trigger that button's click.
     */
    private void initListeners() {

        imgStyleLeft.setOnLongClickListener(view -> {
            showToast("居左显示");
            return true;
        });

        imgStyleCenter.setOnLongClickListener(view -> {
            showToast("居中显示");
            return true;
        });

        imgStyleRight.setOnLongClickListener(view -> {
            showToast("居右显示");
            return true;
        });

        imgStyleTab.setOnLongClickListener(view -> {
            showToast("首行缩进");
            return true;
        });

        imgStyleUnTab.setOnLongClickListener(view -> {
            showToast("取消首行缩进");
            return true;
        });

        imgStyleBlod.setOnLongClickListener(view -> {
            showToast("加粗");
            return true;
        });

        imgStyleItalics.setOnLongClickListener(view -> {
            showToast("斜体");
            return true;
        });

        // Left alignment keeps any indent, unlike center and right, because the indent buttons
        // only work with left alignment.
        imgStyleLeft.setOnClickListener(view -> {
            resetAlignIcons();
            imgStyleLeft.setImageResource(R.drawable.baseline_format_align_left_orange_24);
            editText.setGravity(Gravity.TOP | Gravity.LEFT);
            // Stores the resulting gravity in the style's size field. For left alignment this is
            // Gravity.TOP | Gravity.LEFT = 48 | 3 = 51, the value the indent buttons check.
            textEntity.getStyle().setSize(editText.getGravity());
        });

        imgStyleCenter.setOnClickListener(view -> {
            resetAlignIcons();
            // Centering strips the indent first, since indenting is only allowed for left-aligned
            // text.
            removeIndent();
            imgStyleCenter.setImageResource(R.drawable.baseline_format_align_center_orange_24);
            editText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            textEntity.getStyle().setSize(editText.getGravity());
        });

        imgStyleRight.setOnClickListener(view -> {
            resetAlignIcons();
            removeIndent();
            imgStyleRight.setImageResource(R.drawable.baseline_format_align_right_orange_24);
            editText.setGravity(Gravity.TOP | Gravity.RIGHT);
            textEntity.getStyle().setSize(editText.getGravity());
        });

        // Toggles bold while keeping the italic state, using the four values of the style's
        // alignment field. For example, ITALIC plus a bold click gives fake bold with skew -0.3
        // and stores BOLD_ITALIC. Any other stored value does nothing.
        imgStyleBlod.setOnClickListener(view -> {
            switch (textEntity.getStyle().getAlignment()) {
                case Constants.FontBNI.NORMAL:
                    TextPaint tp = editText.getPaint();
                    tp.setFakeBoldText(true);
                    tp.setTextSkewX(0);
                    // Setting the same text again makes the view lay out with the changed paint.
                    // The next line moves the cursor to the end because setText resets the
                    // selection.
                    editText.setText(editText.getText());
                    editText.setSelection(editText.getText().length());
                    textEntity.getStyle().setAlignment(Constants.FontBNI.BOLD);
                    imgStyleBlod.setImageResource(R.drawable.baseline_format_bold_orange_24);
                    break;
                case Constants.FontBNI.BOLD:
                    tp = editText.getPaint();
                    tp.setFakeBoldText(false);
                    tp.setTextSkewX(0);
                    editText.setText(editText.getText());
                    editText.setSelection(editText.getText().length());
                    textEntity.getStyle().setAlignment(Constants.FontBNI.NORMAL);
                    imgStyleBlod.setImageResource(R.drawable.baseline_format_bold_black_24);
                    break;
                case Constants.FontBNI.ITALIC:
                    tp = editText.getPaint();
                    tp.setFakeBoldText(true);
                    tp.setTextSkewX(-0.3f);
                    editText.setText(editText.getText());
                    editText.setSelection(editText.getText().length());
                    textEntity.getStyle().setAlignment(Constants.FontBNI.BOLD_ITALIC);
                    imgStyleBlod.setImageResource(R.drawable.baseline_format_bold_orange_24);
                    break;
                case Constants.FontBNI.BOLD_ITALIC:
                    tp = editText.getPaint();
                    tp.setFakeBoldText(false);
                    tp.setTextSkewX(-0.3f);
                    editText.setText(editText.getText());
                    editText.setSelection(editText.getText().length());
                    textEntity.getStyle().setAlignment(Constants.FontBNI.ITALIC);
                    imgStyleBlod.setImageResource(R.drawable.baseline_format_bold_black_24);
                    break;
            }
        });

        // Mirror of the bold handler: toggles the -0.3 skew while keeping fake bold. For example,
        // BOLD_ITALIC becomes BOLD with skew 0.
        imgStyleItalics.setOnClickListener(view -> {
            switch (textEntity.getStyle().getAlignment()) {
                case Constants.FontBNI.NORMAL:
                    TextPaint tp = editText.getPaint();
                    tp.setFakeBoldText(false);
                    tp.setTextSkewX(-0.3f);
                    editText.setText(editText.getText());
                    editText.setSelection(editText.getText().length());
                    textEntity.getStyle().setAlignment(Constants.FontBNI.ITALIC);
                    imgStyleItalics.setImageResource(R.drawable.baseline_format_italic_orange_24);
                    break;
                case Constants.FontBNI.BOLD:
                    tp = editText.getPaint();
                    tp.setFakeBoldText(true);
                    tp.setTextSkewX(-0.3f);
                    editText.setText(editText.getText());
                    editText.setSelection(editText.getText().length());
                    textEntity.getStyle().setAlignment(Constants.FontBNI.BOLD_ITALIC);
                    imgStyleItalics.setImageResource(R.drawable.baseline_format_italic_orange_24);
                    break;
                case Constants.FontBNI.ITALIC:
                    tp = editText.getPaint();
                    tp.setFakeBoldText(false);
                    tp.setTextSkewX(0);
                    editText.setText(editText.getText());
                    editText.setSelection(editText.getText().length());
                    textEntity.getStyle().setAlignment(Constants.FontBNI.NORMAL);
                    imgStyleItalics.setImageResource(R.drawable.baseline_format_italic_black_24);
                    break;
                case Constants.FontBNI.BOLD_ITALIC:
                    tp = editText.getPaint();
                    tp.setFakeBoldText(true);
                    tp.setTextSkewX(0);
                    editText.setText(editText.getText());
                    editText.setSelection(editText.getText().length());
                    textEntity.getStyle().setAlignment(Constants.FontBNI.BOLD);
                    imgStyleItalics.setImageResource(R.drawable.baseline_format_italic_black_24);
                    break;
            }
        });

        imgStyleTab.setOnClickListener(view -> {
            // 51 is the stored gravity for left-aligned text, so centered or right-aligned text
            // only gets a toast.
            if (textEntity.getStyle().getSize() == 51) {
                addIndent();
            } else {
                showToast("左对齐文字才可使用设置首行缩进！");
            }
        });

        imgStyleUnTab.setOnClickListener(view -> {
            if (textEntity.getStyle().getSize() == 51) {
                removeIndent();
            } else {
                showToast("左对齐文字才可使用设置取消首行缩进！");
            }
        });


    }

    /**
     * Deletes every occurrence of the two-character indent string anywhere in the text and moves
     * the cursor back by the total removed. For example, a 9-character text with two indents and
     * the cursor at 9 becomes 5 characters long with the cursor at 5.
     */
    private void removeIndent() {
        int selectionStart = editText.getSelectionStart();
        String oldText = editText.getText().toString();
        int oldSize = oldText.length();
        String newText = oldText.replace("　　", "");
        int size = oldSize - newText.length();
        editText.setText(newText);
        // 光标位于被删除的缩进之前时不能移到负位置
        editText.setSelection(Math.max(0, selectionStart - size));
        imgStyleTab.setImageResource(R.drawable.baseline_format_indent_increase_black_24);
        imgStyleUnTab.setImageResource(R.drawable.baseline_format_indent_decrease_orange_24);
        // The style is marked as unindented even when the text contained no indent.
        textEntity.getStyle().setAlpha(Constants.TAB_UN);
    }

    /**
     * Prefixes the first line and every line after a \n or \r with the indent string. The cursor
     * shifts by the total number of characters added.
     */
    private void addIndent() {
        int selectionStart = editText.getSelectionStart();
        String oldText = editText.getText().toString();
        int oldSize = oldText.length();
        // Text that already contains an indent anywhere is left untouched, so a second tap cannot
        // stack indents.
        if (!oldText.contains("　　")) {
            // For example, "ab\ncd" (5 characters) becomes indent+"ab\n"+indent+"cd" (9
            // characters), so a cursor at 5 moves to 9.
            String newText = ("　　" + oldText).replace("\n", "\n　　").replace("\r", "\r　　");
            int size = newText.length() - oldSize;
            editText.setText(newText);
            editText.setSelection(selectionStart + size);
            imgStyleTab.setImageResource(R.drawable.baseline_format_indent_increase_orange_24);
            imgStyleUnTab.setImageResource(R.drawable.baseline_format_indent_decrease_black_24);
            textEntity.getStyle().setAlpha(Constants.TAB);
        }
    }

    /**
     * Turns all three alignment icons black; callers then make the active one orange.
     */
    private void resetAlignIcons() {
        imgStyleLeft.setImageResource(R.drawable.baseline_format_align_left_black_24);
        imgStyleCenter.setImageResource(R.drawable.baseline_format_align_center_black_24);
        imgStyleRight.setImageResource(R.drawable.baseline_format_align_right_black_24);
    }

    /**
     * Fills every control from the entity. A null or disabled entity only produces a toast and an
     * early return, leaving the controls at their defaults.
     */
    private void loadText() {

        // A new block starts enabled with empty text and whatever defaults TextContent gives its
        // style fields.
        if (getIntent().getBooleanExtra("new", false)) {
            textEntity = new PreviewBody(true, new TextContent(""));
        } else {
            textEntity = getIntent().getParcelableExtra("body");
        }
        if (textEntity == null) {
            showToast("NULL");
            return;
        }
        if (!textEntity.isEnabled()) {
            showToast("FALSE");
            return;
        }
        // The stored text already contains any indent characters, so only the icons need to
        // reflect the indent flag below.
        editText.setText(textEntity.getStyle().getText());
        editText.setSelection(textEntity.getStyle().getText().length());
        // 显示位置
        resetAlignIcons();
        // A stored gravity other than the three handled values leaves the EditText's gravity as it
        // is and no alignment icon highlighted.
        switch (textEntity.getStyle().getSize()) {
            case Gravity.TOP | Gravity.LEFT:
                imgStyleLeft.setImageResource(R.drawable.baseline_format_align_left_orange_24);
                editText.setGravity(Gravity.TOP | Gravity.LEFT);
                break;
            case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
                imgStyleCenter.setImageResource(R.drawable.baseline_format_align_center_orange_24);
                editText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case Gravity.TOP | Gravity.RIGHT:
                imgStyleRight.setImageResource(R.drawable.baseline_format_align_right_orange_24);
                editText.setGravity(Gravity.TOP | Gravity.RIGHT);
                break;
        }
        // 0:正常 1:加粗 2:斜体  3:加粗+斜体
        switch (textEntity.getStyle().getAlignment()) {
            // The same paint settings as the bold and italic handlers. Here both icons are set
            // explicitly, because neither one's current state can be assumed.
            case Constants.FontBNI.NORMAL:
                TextPaint tp = editText.getPaint();
                tp.setFakeBoldText(false);
                tp.setTextSkewX(0);
                // Text is re-set so the new paint takes effect, then the cursor is moved back to
                // the end.
                editText.setText(editText.getText());
                editText.setSelection(editText.getText().length());
                imgStyleBlod.setImageResource(R.drawable.baseline_format_bold_black_24);
                imgStyleItalics.setImageResource(R.drawable.baseline_format_italic_black_24);
                break;
            case Constants.FontBNI.BOLD:
                tp = editText.getPaint();
                tp.setFakeBoldText(true);
                tp.setTextSkewX(0);
                editText.setText(editText.getText());
                editText.setSelection(editText.getText().length());
                imgStyleBlod.setImageResource(R.drawable.baseline_format_bold_orange_24);
                imgStyleItalics.setImageResource(R.drawable.baseline_format_italic_black_24);
                break;
            case Constants.FontBNI.ITALIC:
                tp = editText.getPaint();
                tp.setFakeBoldText(false);
                tp.setTextSkewX(-0.3f);
                editText.setText(editText.getText());
                editText.setSelection(editText.getText().length());
                imgStyleBlod.setImageResource(R.drawable.baseline_format_bold_black_24);
                imgStyleItalics.setImageResource(R.drawable.baseline_format_italic_orange_24);
                break;
            case Constants.FontBNI.BOLD_ITALIC:
                tp = editText.getPaint();
                tp.setFakeBoldText(true);
                tp.setTextSkewX(-0.3f);
                editText.setText(editText.getText());
                editText.setSelection(editText.getText().length());
                imgStyleBlod.setImageResource(R.drawable.baseline_format_bold_orange_24);
                imgStyleItalics.setImageResource(R.drawable.baseline_format_italic_orange_24);
                break;
        }
        // Only the icons change here; anything other than TAB shows the "unindented" state.
        if (textEntity.getStyle().getAlpha() == Constants.TAB) {
            imgStyleTab.setImageResource(R.drawable.baseline_format_indent_increase_orange_24);
            imgStyleUnTab.setImageResource(R.drawable.baseline_format_indent_decrease_black_24);
        } else {
            imgStyleTab.setImageResource(R.drawable.baseline_format_indent_increase_black_24);
            imgStyleUnTab.setImageResource(R.drawable.baseline_format_indent_decrease_orange_24);
        }
        // 显示规格
        sizeAdapter.setSelectedPosition(textEntity.getStyle().getSpacing());
        sizeAdapter.notifyDataSetChanged();
        listViewSize.setSelection(textEntity.getStyle().getSpacing());
        // The stored size index must be within AppConfig.getFontSizes(), because it is used
        // directly as an array index.
        editText.setTextSize(AppConfig.getFontSizes()[textEntity.getStyle().getSpacing()]);

        // 显示颜色
        editText.setTextColor(AppConfig.getTipColors().get(textEntity.getStyle().getRotation()).getColor());
        // The same index-6 background rule as the color picker callback, so a reopened block looks
        // as it did when it was saved.
        if (textEntity.getStyle().getRotation() == 6) {
            editText.setBackgroundColor(Color.BLACK);
            findViewById(R.id.layout_edit_text_layout_input_bellow).setBackgroundColor(Color.BLACK);
        } else {
            editText.setBackgroundColor(Color.TRANSPARENT);
            findViewById(R.id.layout_edit_text_layout_input_bellow).setBackgroundColor(Color.TRANSPARENT);
        }
        // Selects the stored color index and scrolls it into view.
        colorAdapter.setSelectedColor(textEntity.getStyle().getRotation());
        colorAdapter.notifyDataSetChanged();
        recyclerViewColor.scrollToPosition(textEntity.getStyle().getRotation());

        // 显示字体
        List<FontEntity> list = AppUtils.loadFontList();
        // The stored font index is used only when it is between 0 and the list size minus 1. A -1
        // or an index past the end of the current list falls back to the default typeface.
        if (list != null && list.size() > textEntity.getStyle().getGravity() && textEntity.getStyle().getGravity() > -1) {
            editText.setTypeface(list.get(textEntity.getStyle().getGravity()).getTypeface());
            fontAdapter.setSelectedPosition(textEntity.getStyle().getGravity());
            fontAdapter.notifyDataSetChanged();
            listViewFont.setSelection(textEntity.getStyle().getGravity());
        } else {
            // Clears the adapter selection so no font appears chosen.
            editText.setTypeface(Typeface.DEFAULT);
            fontAdapter.setSelectedPosition(-1);
            fontAdapter.notifyDataSetChanged();
        }


    }


    // 枚举，描述编辑模式

    enum InputMode {
        // 无
        NONE,
        // 为软键盘模式
        KEYBOARD,
        // 为面板模式
        PANEL
    }
}
