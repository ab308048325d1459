package com.fentara.tip.util;

public class UrlUtils {

    /**
     * The name a downloaded font is matched by in AppUtils.loadFontList: the last path segment of
     * the url, lower-cased, without query and without its "-zh.ttf" ending. For example
     * "http://host/f/ABC123-zh.ttf?v=2" gives "abc123".
     */
    public static String getFileName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.toLowerCase().replace("-zh.ttf", "");
    }
}
