package com.fentara.tip.util;

import static org.junit.Assert.assertEquals;

import com.fentara.tip.TestStorage;
import com.fentara.tip.common.entity.FontEntity;
import com.fentara.tip.common.entity.FontInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * AppUtils.loadFontList: fonts in Tip/font go by their file name; downloaded fonts in /font by the
 * FontInfo row (LitePal, where fontNameAfterMD5 = ?) whose url UrlUtils.getFileName matches.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadFontListTest {

    @Test
    public void fontsAreNamedByTheirFontInfoRowOrTheirFileName() throws Exception {
        String url = "http://h/f/AB12-zh.ttf?v=1";
        new FontInfo("宋体", url, UrlUtils.getFileName(url)).save();
        new FontInfo("楷体", "http://h/f/ef56-zh.ttf", UrlUtils.getFileName("http://h/f/ef56-zh.ttf")).save();
        TestStorage.touch("font/ab12-zh.ttf");
        TestStorage.touch("font/cd34-zh.ttf");
        TestStorage.touch("font/notes.txt");
        TestStorage.touch("Tip/font/Handwriting.ttf");
        TestStorage.touch("Tip/font/Kai.TTF");

        Set<String> names = new HashSet<>();
        for (FontEntity font : AppUtils.loadFontList()) {
            names.add(font.getFontFileName());
        }
        // a row for ab12; none for cd34; long own names are cut to six letters
        assertEquals(new HashSet<>(java.util.Arrays.asList("宋体", "cd34", "handwr", "kai")), names);
    }
}
