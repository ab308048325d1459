/*
 * Draws text vertically on a lined grid: an outer frame, an inner box and dividers that make eight
 * columns. Each text line becomes one column, with characters stacked top to bottom and columns
 * filled right to left. onMeasure and setTypeface fix the size to the screen width and a height of
 * 17 character cells plus margins. onDraw derives every position from width, height and the
 * paint's word height, so these must be set before drawing. Text is split on newlines into chunks
 * of up to 16 characters, capped at 8 columns, or 7 when a title takes the leftmost column.
 */
package com.fentara.tip.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.fentara.tip.R;
import com.fentara.tip.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LetterTextView extends View {
    /**
     * Shared paint for all characters; its size and typeface set the cell height that both layout
     * and drawing use.
     */
    Paint txtPaint;
    /**
     * Screen width in px, set by onMeasure and setTypeface; all horizontal positions are tenths of
     * it.
     */
    int width;
    /**
     * In px; applied to the paint only when positive (see init).
     */
    private float textSize = 56f;
    private int textColor = Color.BLACK;
    private int lineColor = getResources().getColor(R.color.colorRedChina);
    private String text = "";
    private String title = "";
    /**
     * Field initialisers run after View's constructor, so getContext and getResources already work
     * here; 4 dp at density 3 gives 12 px.
     */
    private float textHorizontalMargin = dip2px(getContext(), 4);
    private float textVerticalMargin = dip2px(getContext(), 14);

    /**
     * Separator used only by getColNum; it goes to String.split, so it is read as a regular
     * expression.
     */
    private String cutChars;

    /**
     * Stays -1 until onMeasure or setTypeface sets it.
     */
    int height = -1;
    private Context mContext;

    public LetterTextView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LetterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LetterTextView);
        // Only attributes present in XML are returned. tipLineColor, tipLineWidth and
        // tipBorderWidth are ignored.
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.LetterTextView_tipText) {
                text = typedArray.getString(attr);
            } else if (attr == R.styleable.LetterTextView_tipTextColor) {
                textColor = typedArray.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.LetterTextView_tipTextSize) {
                textSize = typedArray.getDimension(attr, 16f);
            } else if (attr == R.styleable.LetterTextView_tipCutChars) {
                cutChars = typedArray.getString(attr);
            } else if (attr == R.styleable.LetterTextView_tipTextVerticalMargin) {
                textVerticalMargin = typedArray.getDimension(attr, textVerticalMargin);
            } else if (attr == R.styleable.LetterTextView_tipTextHorizontalMargin) {
                textHorizontalMargin = typedArray.getDimension(attr, textHorizontalMargin);
            }
        }
        typedArray.recycle();
        // init comes after the attribute loop, so the paint picks up the size and colour read from
        // XML.
        init();
    }

    /**
     * index picks the column counting from the right. At width 1080 the left edge is 980 -
     * 110*index, so index 1 spans 870–980 and index 8 spans 100–210, matching the dividers. Lines
     * over 16 characters are cut, so a title, drawn with two leading spaces, shows at most 14
     * characters.
     */
    private void drawLineText(Canvas canvas, int index, String line) {
        String tmp = line;
        if (line.length() > 16) {
            tmp = line.substring(0, 16);
        }

        txtPaint.setColor(textColor);

        int elementsMargin = 2;//矩形内左右边界外的文字segment与方框的间隔
        int lineSpace = 2;//同一行,字和字之间的距离
        int marginHead = (((width / 10) * 2) - 10 * 2) / 2;//外边距,按宽度分10列计算
        int marginRight = width - marginHead - elementsMargin - (lineSpace + (width / 10)) * index;
        float leftT = marginRight;
        // The first cell starts 0.4 of a cell below the inner box top; each later character moves
        // down one cell height.
        float topT = marginHead + elementsMargin + (float) (0.4 * getOneWordHeight());
        float rightL = width - marginHead - elementsMargin - (lineSpace + (width / 10)) * (index - 1);
        float bottomB = height - topT;

        char[] textArray = tmp.toCharArray();
        for (int left = 0; left < textArray.length; left++) {
            float oneWordHeight = getOneWordHeight();
            float perTop = oneWordHeight * left;

            // Each character gets its own cell, inset by lineSpace on both sides; the paint is
            // centre-aligned, so x is the cell centre.
            RectF clayRectF = new RectF(leftT + lineSpace, topT + perTop, rightL - lineSpace, topT + (left + 1) * oneWordHeight);
            float mY = getTextBaseLine(clayRectF);
            txtPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(String.valueOf(textArray[left]), clayRectF.centerX(), mY, txtPaint);
        }
    }

    private void drawRectAndLine(Canvas canvas) {
        int columnWidth = width / 10;
        // The columnWidth/sideMargins/margin chain is repeated in getColWordCount, onDraw, onMeasure and setTypeface;
        // all copies must agree. The outer frame sits 24 px outside the inner one, e.g. 98 - 24 =
        // 74.
        int sideMargins = (columnWidth * 2 - 20);
        int margin = sideMargins / 2;//一般的左右margin;
        int frameMargin = margin - 24;//封面字的间隔

        //外层大的方框
        float leftH = frameMargin;
        float topH = frameMargin;
        float rightW = width - leftH;
        float bottomW = height - topH;
        RectF clayRectFH = new RectF(leftH, topH, rightW, bottomW);
        Paint paintH = new Paint();
        paintH.setColor(lineColor);
        paintH.setStrokeWidth(8);
        paintH.setStyle(Paint.Style.STROKE);
        canvas.drawRect(clayRectFH, paintH);

        //文字区域
        float left = margin;
        float top = margin;
        float right = width - margin - 2;
        float bottom = height - margin;
        RectF clayRectF = new RectF(left + 2, top, right, bottom);
        Paint paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(clayRectF, paint);

        // startX starts at margin like left, and advances by the same pitch as the columns. With width
        // 1080, the nine lines fall at 100, 210 … 980.
        float startX = top;

        //画中间的线条
        for (int i = 1; i < 10; i++) {
            startX = startX + (width / 10) + 2;
            Paint paint2 = new Paint();
            paint2.setColor(lineColor);
            paint2.setStrokeWidth(2);
            paint2.setStyle(Paint.Style.FILL);

            canvas.drawLine(left + 2, top, left + 2, bottom, paint2);
            left = startX;

        }
    }

    private int getColNum() {
        // Counts the columns the text needs at cw characters each, rounding up: with 17 per column
        // a 40-character text needs 3. With cutChars each piece is counted on its own and takes at
        // least one column, even if empty; cw must be above zero or the division throws.
        int cw = getColWordCount();
        int num = 0;
        if (cutChars != null) {
            String[] texts = text.split(cutChars);
            for (int i = 0; i < texts.length; i++) {
                String tmp = texts[i];
                if (tmp.length() > cw) {
                    num = num + (tmp.length() / cw);
                    if ((tmp.length() % cw) > 0) {
                        num = num + 1;
                    }
                } else {
                    num = num + 1;
                }
            }
        } else {
            num = text.length() / cw;
            if ((text.length() % cw) > 0) {
                num = num + 1;
            }
        }
        return num;
    }

    /*
    * 获取每列字的数量
    * */
    private int getColWordCount() {
        int columnWidth = width / 10;
        int sideMargins = (columnWidth * 2 - 20);
        int margin = sideMargins / 2;//一般的左右margin;
        // With onMeasure's height this gives 17 when the word height is whole, e.g. (1220 - 196 -
        // 4) / 60 = 17; a fractional height such as 60.5 truncates it to 16.
        return (int) ((height - margin - margin - 4) / getOneWordHeight());
    }

    private float getOneWordHeight() {
        Rect bounds = new Rect();
        // Measured on one character of a reference string, so it follows the paint's current size
        // and typeface; the vertical margin is added as spacing.
        txtPaint.getTextBounds(getResources().getString(R.string.single_word), 0, 1, bounds);
        return bounds.height() + textVerticalMargin;
    }

    private float getOneWordWidth() {
        return txtPaint.measureText(getResources().getString(R.string.single_word)) + textHorizontalMargin;
    }

    private String[] getStringArray() {
        // Inner empty lines stay as empty columns, split drops trailing ones, and empty text gives
        // one empty column.
        String[] tmpStrArray = text.split("\n");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < tmpStrArray.length; i++) {
            //默认每行最多显示16个字
            if (tmpStrArray[i].length() > 16) {
                // A 40-character line gives n = 3 and chunks 0–16, 16–32 and 32–40; the n == 2
                // branch yields the same split the loop would.
                int n = (int) Math.ceil((tmpStrArray[i].length() / (double) 16));
                if (n == 2) {
                    list.add(tmpStrArray[i].substring(0, 16));
                    list.add(tmpStrArray[i].substring(16, tmpStrArray[i].length()));
                } else {
                    for (int j = 0; j < n; j++) {
                        if (j == (n - 1)) {
                            list.add(tmpStrArray[i].substring(16 * j, tmpStrArray[i].length()));
                        } else {
                            list.add(tmpStrArray[i].substring(16 * j, 16 * (j + 1)));
                        }
                    }
                }
            } else {
                list.add(tmpStrArray[i]);
            }
        }

        String[] strArray;
        int drawCount = 8;
        if (TextUtils.isEmpty(title)) {
            drawCount = 8;
        } else {
            drawCount = 7;
        }

        // Chunks beyond drawCount are dropped, not moved to other columns.
        if (list.size() > drawCount) {
            List<String> subList = list.subList(0, drawCount);
            strArray = subList.toArray(new String[subList.size()]);
        } else {
            strArray = list.toArray(new String[list.size()]);
        }

        return strArray;
    }

    private float getTextBaseLine(RectF rect) {
        Paint.FontMetricsInt fontMetricsInt = txtPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box in rect: with rect 100–160 and metrics top -50,
        // bottom 12, the baseline is (260 + 50 - 12) / 2 = 149.
        return (rect.top + rect.bottom - fontMetricsInt.top - fontMetricsInt.bottom) / 2.0f;
    }

    /**
     * init paint
     */
    private void init() {
        txtPaint = new Paint();
        if (textSize > 0) {
            txtPaint.setTextSize(textSize);
        }
        txtPaint.setColor(textColor);
        txtPaint.setAntiAlias(true);
        txtPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float measureTextWidth() {
        float textWidth = 0;
        // Column count times one word width plus horizontal padding; with no text the count is 0
        // and only padding remains.
        if (getColNum() == 1) {
            textWidth = getOneWordWidth() + getPaddingLeft() + getPaddingRight();
        } else {
            textWidth = getOneWordWidth() * getColNum() + getPaddingLeft() + getPaddingRight();
        }
        return textWidth;
    }

    /**
     * convert dp to its equivalent px
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 14 dp at density 2.625 is
        // 36.75, giving 37.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid is drawn first, so the title and characters are painted over its lines.
        drawRectAndLine(canvas);

        int columnWidth = width / 10;
        int sideMargins = (columnWidth * 2 - 20);
        int margin = sideMargins / 2;//一般的左右margin;
        if (!TextUtils.isEmpty(title)) {
            // With margin = 98, the title bar spans x titleMargin+7 to titleMargin+11 and y 166 to 303. The two leading
            // spaces push the title's characters two cells down.
            int titleMargin = margin * 3 / 2;//封面字的边距
            Paint titlePaint = new Paint();
            titlePaint.setColor(textColor);
            titlePaint.setStrokeWidth(3);
            titlePaint.setStyle(Paint.Style.FILL);
            canvas.drawRect((int) (2 * 3.8) + titleMargin, (int) (margin * 1.7), (int) (2 * 5.5) + titleMargin, (int) (margin * 3.1), titlePaint);
            // Index 8 is the leftmost column (100–210 at width 1080); the body then uses indexes
            // 1–7.
            drawLineText(canvas, 8, "  " + title);
        }

        String[] tmpStrArray = getStringArray();
        int drawCount = 8;
        if (TextUtils.isEmpty(title)) {
            drawCount = 8;
        } else {
            drawCount = 7;
        }

        for (int i = 0; i < tmpStrArray.length; i++) {
            if (i < drawCount) {
                // Line i goes to column i + 1, so the first line is the rightmost column.
                drawLineText(canvas, i + 1, tmpStrArray[i]);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are overridden. With margin = 98 and a 60 px word height, height is 196 +
        // 17*60 + 4 = 1220.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics dm = getResources().getDisplayMetrics();//屏幕参数
        width = dm.widthPixels;//宽度

        int columnWidth = width / 10;
        int sideMargins = (columnWidth * 2 - 20);
        int margin = sideMargins / 2;//一般的左右margin;
        int verticalMargins = margin * 2;//封面字的上下边距

        int coloumsWordCount = 17;//最多17个字
        // Height depends on the paint's word height, so a new text size or typeface changes it;
        // setTypeface repeats this calculation for that reason.
        height = verticalMargins + (int) (coloumsWordCount * getOneWordHeight()) + 4;
        setMeasuredDimension(width, height);
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    /**
     * These setters only invalidate: the measured size depends on width and word height, not on
     * text or colours.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * A non-empty title takes the leftmost column and leaves seven for the body.
     */
    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    /**
     * pos -1 selects the default typeface; other values index the list returned by AppUtils.loadFontList().
     * Layout params must already exist, so the view has to be in a layout.
     */
    public void setTypeface(int pos) {
        if (pos == -1) {
            txtPaint.setTypeface(Typeface.DEFAULT);
        } else {
            txtPaint.setTypeface(AppUtils.loadFontList().get(pos).getTypeface());
        }

        // The new typeface changes the word height and so the view height. The same size
        // calculation as onMeasure runs again, and the layout params are replaced so the parent
        // lays the view out at the new size.
        DisplayMetrics dm = getResources().getDisplayMetrics();//屏幕参数
        width = dm.widthPixels;//宽度

        int columnWidth = width / 10;
        int sideMargins = (columnWidth * 2 - 20);
        int margin = sideMargins / 2;//一般的左右margin;
        int verticalMargins = margin * 2;//封面字的上下边距

        int coloumsWordCount = 17;//最多17个字
        height = verticalMargins + (int) (coloumsWordCount * getOneWordHeight()) + 4;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        setLayoutParams(layoutParams);
        invalidate();
    }
}
