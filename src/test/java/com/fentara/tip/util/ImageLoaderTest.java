package com.fentara.tip.util;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.fentara.tip.model.TextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ImageLoader's text layout for the older screens: each line, and the line spacing between lines,
 * make the image taller. (Robolectric's legacy graphics don't wrap lines by width, so lines are
 * given by line breaks here.)
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private Bitmap render(String text, int lineWidth, int lineSpacing) {
        Application app = RuntimeEnvironment.getApplication();
        TextHolder holder = new TextHolder(app);
        holder.setText(text);
        holder.setLineWidth(lineWidth);
        holder.setLineSpacing(lineSpacing);
        return ImageLoader.getInstance(app).createBitmap(holder, code -> { });
    }

    @Test
    public void linesAndLineSpacingSetHeight() {
        String three = "秦时明月汉时关\n万里长征人未还\n但使龙城飞将在";
        Bitmap one = render("秦时明月汉时关", 10, 16);
        Bitmap lines = render(three, 40, 16);
        assertTrue(lines.getHeight() > one.getHeight());
        assertTrue(render(three, 40, 32).getHeight() > lines.getHeight());
    }
}
