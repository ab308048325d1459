/*
 * Renders text as a vertical grid read right to left. onMeasure fixes the size to the screen width
 * by 17 character cells plus borders, and drawRectAndLine draws a thick outer frame, a thin inner
 * frame and column rules. onDraw then stacks each text line top to bottom in its own column,
 * starting from the rightmost. getStringArray splits the text on newlines and into 16-character
 * chunks, keeping at most 8 columns, or 7 when a title is set, because the title takes the
 * leftmost column together with a filled bar. The geometry helpers derive everything from width
 * and height, so they rely on onMeasure or setTypeface having set those first.
 */
package com.fentara.tip.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fentara.tip.R;
import com.fentara.tip.common.entity.FontEntity;
import com.fentara.tip.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VerticalTextView extends View {

    /**
     * Set to the screen width by onMeasure and setTypeface; it is 0 until then.
     */
    int width;
    /**
     * Holds MATCH_PARENT (-1) until onMeasure or setTypeface replaces it with the computed grid
     * height.
     */
    int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private Context mContext;
    private String text = "";
    private String title = "";
    private float textSize = 56;
    private int textColor = 0xFF000000;
    /**
     * Field initializers run after super(context, ...) returns, so getResources and getContext
     * already have a context here.
     */
    private int lineColor = getResources().getColor(R.color.colorRedChina);
    private float textVerticalMargin = dip2px(getContext(), 14);
    //左右字间的间距
    private float textHorizontalMargin = dip2px(getContext(), 4);
    private String cutChars;
    Paint txtPaint;

    public VerticalTextView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The loop below visits only the attributes actually set in XML, so the default arguments
        // passed to getColor and getDimension rarely apply and unset fields keep their initializer
        // values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTextView);

        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.VerticalTextView_tipText) {
                this.text = a.getString(attr);
            } else if (attr == R.styleable.VerticalTextView_tipTextColor) {
                this.textColor = a.getColor(attr, 0xFF000000);
            } else if (attr == R.styleable.VerticalTextView_tipTextSize) {
                this.textSize = a.getDimension(attr, 16);
            } else if (attr == R.styleable.VerticalTextView_tipCutChars) {
                this.cutChars = a.getString(attr);
            } else if (attr == R.styleable.VerticalTextView_tipTextVerticalMargin) {
                textVerticalMargin = a.getDimension(attr, textVerticalMargin);
            } else if (attr == R.styleable.VerticalTextView_tipTextHorizontalMargin) {
                textHorizontalMargin = a.getDimension(attr, textHorizontalMargin);
            }
        }
        a.recycle();
        // init must come after attribute parsing so that the paint picks up the parsed textSize
        // and textColor.
        init();
    }

    /**
     * Draws one string in column `index`, where columns are counted from the right. With width
     * 1080 (itemWidth 108, rectWidth 98), index 1 spans x 870–980 and index 8 spans x 100–210.
     * Characters beyond 16 are dropped to fit the 17-cell height.
     */
    private void drawLineText(Canvas canvas, int index, String text) {
        if (text.length() > 16) {
            text = text.substring(0, 16);
        }
        txtPaint.setColor(textColor);
        int itemWidth = width / 10;
        int rectWidth = (2 * itemWidth - 20) / 2;
        float leftSpace = width - (rectWidth + 2) - (itemWidth + 2) * index;
        // The first cell starts 0.4 of a word height below the inner frame's top, and each later
        // character sits one word height lower.
        float beginSrc = (rectWidth + 2) + (float) (getOneWordHeight() * 0.4);
        float rightSpace = width - (rectWidth + 2) - (itemWidth + 2) * (index - 1);
        float endScr = height - beginSrc;
        char[] srrChars = text.toCharArray();
        for (int i = 0; i < srrChars.length; i++) {
            RectF rectF = new RectF(
                    2 + leftSpace,
                    beginSrc + getOneWordHeight() * i,
                    rightSpace - 2,
                    beginSrc + getOneWordHeight() * (i + 1));
            float baseLineY = getTextBaseLine(rectF);
            txtPaint.setStyle(Paint.Style.FILL);
            // The paint is centre-aligned (see init), so passing the cell's centerX centres each
            // glyph horizontally in its column.
            canvas.drawText(String.valueOf(srrChars[i]), rectF.centerX(), baseLineY, txtPaint);
        }
    }

    private void drawRectAndLine(Canvas canvas) {
        int itemWidth = width / 10;
        // rectWidth always equals itemWidth - 10, since 2 * itemWidth - 20 is even; for width 1080
        // it is 98. It serves as the frame margin.
        int rectWidth = (2 * itemWidth - 20) / 2;
        //draw outRect
        RectF outRect = new RectF(rectWidth - 24, rectWidth - 24, width - (rectWidth - 24), height - (rectWidth - 24));
        Paint outPaint = new Paint();
        outPaint.setColor(lineColor);
        outPaint.setStrokeWidth(8);
        outPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(outRect, outPaint);
        //draw inRect
        RectF rectF = new RectF(rectWidth + 2, rectWidth, width - rectWidth - 2, height - rectWidth);
        Paint paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rectF, paint);
        //画竖线
        float x = rectWidth + 2;
        // Nine rules from x = rectWidth + 2 in steps of itemWidth + 2. For width 1080 they fall at
        // 100, 210, … 980, so the first and last coincide with the inner frame edges and leave 8
        // columns between them.
        for (int j = 1; j < 10; j++) {
            Paint linePaint = new Paint();
            linePaint.setColor(this.lineColor);
            linePaint.setStrokeWidth(2);
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawLine(x, rectWidth, x, height - rectWidth, linePaint);
            x += itemWidth + 2;
        }
    }


    /**
     * 得到指定高度和字数限制的竖向列数
     */
    private int getColNum() {
        int linCount = 0;
        int wordsLimitCount = getColWordCount();
        if (cutChars != null) {
            String[] strings = text.split(cutChars);
            for (int i = 0; i < strings.length; i++) {
                if (strings[i].length() > wordsLimitCount) {
                    linCount += strings[i].length() / wordsLimitCount;
                    if (strings[i].length() % wordsLimitCount > 0) {
                        linCount++;
                    }
                } else {
                    linCount++;
                }
            }
        } else {
            linCount = text.length() / wordsLimitCount;
            if (text.length() % wordsLimitCount > 0) {
                linCount++;
            }
        }
        return linCount;
    }

    /**
     * 计算一列最大汉字个数
     */
    private int getColWordCount() {
        int itemWidth = width / 10;
        int rectWidth = (2 * itemWidth - 20) / 2;
        float wordCount = (height - rectWidth * 2 - 4) / getOneWordHeight();
        return (int) wordCount;
    }

    /**
     * 单个文字的高度
     */
    private float getOneWordHeight() {
        Rect rect = new Rect();
        txtPaint.getTextBounds(getResources().getString(R.string.single_word), 0, 1, rect);
        return rect.height() + textVerticalMargin;
    }

    /**
     * 单个文字所占的宽度
     */
    private float getOneWordWidth() {
        // Unlike getOneWordHeight, this measures the whole single_word string and adds the
        // horizontal gap.
        return txtPaint.measureText(getResources().getString(R.string.single_word)) + textHorizontalMargin;
    }

    /**
     * dp转换为像素
     */
    public int dip2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel instead of
        // truncating.
        return (int) (scale * spValue + 0.5F);
    }

    /**
     * Each newline-separated line is cut into 16-character chunks, one column each; a 40-character
     * line gives chunks of 16, 16 and 8. The result is trimmed to 8 columns, or 7 when a title
     * occupies the leftmost column. Trailing empty lines disappear because String.split drops
     * trailing empty strings.
     */
    private String[] getStringArray() {
        String lines[] = text.split("\n");
        List<String> lineStrs = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].length() > 16) {
                int number = (int) Math.ceil(lines[i].length() / 16.0);
                if (number == 2) {
                    lineStrs.add(lines[i].substring(0, 16));
                    lineStrs.add(lines[i].substring(16, lines[i].length()));
                } else {
                    for (int j = 0; j < number; j++) {
                        if (j == number - 1) {
                            String lastString = lines[i].substring(j * 16, lines[i].length());
                            lineStrs.add(lastString);
                        } else {
                            String subStr = lines[i].substring(j * 16, (j + 1) * 16);
                            lineStrs.add(subStr);
                        }
                    }
                }
            } else {
                lineStrs.add(lines[i]);
            }
        }
        int num = 8;
        if (!TextUtils.isEmpty(title)) {
            num = 7;
        }
        if (lineStrs.size() > num) {
            lineStrs = lineStrs.subList(0, num);
        }
        String[] ss = new String[lineStrs.size()];
        for (int i = 0; i < ss.length; i++) {
            ss[i] = lineStrs.get(i);
        }
        return ss;
    }

    private float getTextBaseLine(RectF rectF) {
        Paint.FontMetricsInt fm = txtPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box in the cell: with a cell from 100 to 160, fm.top
        // -50 and fm.bottom 14, the baseline is (260 + 50 - 14) / 2 = 148, so the glyph spans
        // 98–162 around the cell centre 130.
        return (rectF.top + rectF.bottom - fm.top - fm.bottom) / 2;
    }

    private void init() {
        txtPaint = new Paint();
        if (textSize > 0) {
            txtPaint.setTextSize(textSize);
        }
        txtPaint.setColor(textColor);
        txtPaint.setAntiAlias(true);
        txtPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 计算文字的宽度
     */
    private float measureTextWidth() {
        float textWidth;
        if (getColNum() == 1) {
            textWidth = getOneWordWidth() + getPaddingLeft() + getPaddingRight();
        } else {
            textWidth = getOneWordWidth() * (getColNum()) + getPaddingLeft() + getPaddingRight();
        }
        return textWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame and rules are drawn before any text, so glyphs are painted on top of the grid
        // lines.
        drawRectAndLine(canvas);
        int itemWidth = width / 10;
        int rectWidth = (2 * itemWidth - 20) / 2;
        if (!TextUtils.isEmpty(title)) {
            int index = 8;
            int startSpace = (rectWidth * 3) / 2;
            int beginHeight = (int) (rectWidth * 1.7);
            int endHeight = (int) (rectWidth * 3.1);
            int radio = 2;
            // The two leading spaces leave the top cells of the leftmost column blank; the filled
            // bar drawn just before the title sits in that same column, around its centre x.
            String temp = "  " + title;
            Paint pa = new Paint();
            pa.setColor(textColor);
            pa.setStrokeWidth(3);
            //绘制实心矩形
            pa.setStyle(Paint.Style.FILL);
            canvas.drawRect(
                    (int) (radio * 3.8) + startSpace,
                    beginHeight,
                    (int) (radio * 5.5) + startSpace,
                    endHeight,
                    pa);
            drawLineText(canvas, index, temp);
        }
        String ss[] = getStringArray();
        int maxLine = 8;
        if (TextUtils.isEmpty(title)) {
            maxLine = 8;
        } else {
            maxLine = 7;
        }
        // getStringArray has already capped ss at maxLine, so this check only repeats that limit;
        // column i + 1 puts the first line in the rightmost column.
        for (int i = 0; i < ss.length; i++) {
            if (i < maxLine) {
                drawLineText(canvas, i + 1, ss[i]);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs passed in are ignored: the view is always the screen width wide, and
        // tall enough for 17 cells plus the frame margins.
        width = getResources().getDisplayMetrics().widthPixels;
        int itemWidth = width / 10;
        int rectWidth = (2 * itemWidth - 20) / 2;
        height = rectWidth * 2 + (int) (getOneWordHeight() * 17) + 4;
        setMeasuredDimension(width, height);

    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        //重绘
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        //重绘
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title;
        // A non-empty title reduces the body to 7 columns and draws in column 8.
        invalidate();
    }

    public void setTypeface(int position) {
        if (position == -1) {
            setTypeface(Typeface.DEFAULT);
        } else {
            // position indexes the list returned by AppUtils.loadFontList, and -1 selects the
            // platform default typeface.
            FontEntity font = AppUtils.loadFontList().get(position);
            setTypeface(font.getTypeface());
        }
    }

    public void setTypeface(Typeface typeface) {
        txtPaint.setTypeface(typeface);
        width = getResources().getDisplayMetrics().widthPixels;
        int itemWidth = width / 10;
        int rectWidth = (2 * itemWidth - 20) / 2;
        // Cell height depends on the typeface's glyph bounds, so height is recomputed here with
        // the same formula as onMeasure. The result is written into the existing layout params,
        // which must already be set.
        height = rectWidth * 2 + (int) (getOneWordHeight() * 17) + 4;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        setLayoutParams(layoutParams);
        invalidate();
    }


}
