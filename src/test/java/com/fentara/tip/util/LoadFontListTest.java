package com.fentara.tip.util;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.fentara.tip.common.entity.FontEntity;
import com.fentara.tip.common.entity.FontInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * AppUtils.loadFontList: fonts in Tip/font go by their file name; downloaded fonts in /font by the
 * FontInfo row (LitePal, where fontNameAfterMD5 = ?) whose url UrlUtils.getFileName matches.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadFontListTest {

    private static void touch(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    @Test
    public void fontsAreNamedByTheirFontInfoRowOrTheirFileName() throws Exception {
        String url = "http://h/f/AB12-zh.ttf?v=1";
        new FontInfo("宋体", url, UrlUtils.getFileName(url)).save();
        new FontInfo("楷体", "http://h/f/ef56-zh.ttf", UrlUtils.getFileName("http://h/f/ef56-zh.ttf")).save();
        touch("font/ab12-zh.ttf");
        touch("font/cd34-zh.ttf");
        touch("font/notes.txt");
        touch("Tip/font/Handwriting.ttf");
        touch("Tip/font/Kai.TTF");

        Set<String> names = new HashSet<>();
        for (FontEntity font : AppUtils.loadFontList()) {
            names.add(font.getFontFileName());
        }
        // a row for ab12; none for cd34; long own names are cut to six letters
        assertEquals(new HashSet<>(java.util.Arrays.asList("宋体", "cd34", "handwr", "kai")), names);
    }
}
