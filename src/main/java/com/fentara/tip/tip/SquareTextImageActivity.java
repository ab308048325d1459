package com.fentara.tip.tip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.EditText;

import com.fentara.tip.R;
import com.fentara.tip.common.AppConfig;

/**
 * 方块字: the typed text, centred in black on a white square as wide as the screen.
 */
public class SquareTextImageActivity extends ImageTipActivity {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_text_image);
        input = findViewById(R.id.square_text_input);
        initToolbar(getResources().getString(R.string.style_text_square));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.removeItem(R.id.menu_tip_add);
        return true;
    }

    @Override
    protected Bitmap createImage() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入文字！");
            return null;
        }
        int side = AppConfig.screenWidth;
        int padding = side / 10;
        Bitmap image = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(side / 12f);
        StaticLayout layout = new StaticLayout(text, paint, side - 2 * padding, Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);
        Canvas canvas = new Canvas(image);
        canvas.translate(padding, (side - layout.getHeight()) / 2f);
        layout.draw(canvas);
        return image;
    }
}
