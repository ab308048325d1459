/*
 * Holds app-wide constants and a few shared lookup tables: integer codes, storage paths, package
 * and activity names, sharing text, setting keys, font style flags, style ids and mail settings.
 * Most fields are compile-time constants, but the device size, crop flag and mail fields are plain
 * mutable statics that any code can overwrite. The array getters hand out the single shared
 * arrays, not copies. getColorArray reads the TipColor table through LitePal on every call.
 */
package com.fentara.tip.common;

import android.graphics.Color;
import android.view.Gravity;

import com.fentara.tip.common.entity.TipColor;

import java.util.List;

import org.litepal.crud.DataSupport;

public class Constants {

    public static boolean CROP_RETURN=false;
    //获取设备屏幕信息
    public static int DEVICE_WIDTH = 0;
    /**
     * Both sizes stay 0 until some code assigns them, so anything that divides by them or sizes
     * views from them must run after that assignment.
     */
    public static int DEVICE_HEIGHT = 0;
    public static final int IMAGE = 9;
    public static final String SAVE = "save";

    /**
     * Codes 16 to 21 sit apart from NEW, EDIT, TEXT, TAB, TAB_UN and IMAGE, which take 4 to 9. The
     * Style ids 4 and 5 do reuse the values of NEW and EDIT.
     */
    public static final int LEFT_UP = 16;
    public static final int LEFT_DOWN = 17;
    public static final int RIGHT_UP = 18;
    public static final int RIGHT_DOWN = 19;
    public static final int CENTER = 20;
    public static final int TEXT_TITLE = 21;

    public static final int EDIT = 5;
    public static final int NEW = 4;

    public static final int TEXT = 6;
    public static final int TAB = 7;
    public static final int TAB_UN = 8;

    public static final String FileProviderTip = "com.fentara.tip.fileprovider";

    public static final String PATH_IMAGE = "DCIM/Tip";
    public static final String PATH_CACHE = "Tip/cache";
    /**
     * PATH_CROP equals PATH_CACHE, so cropped files and cache files land in the same relative
     * folder.
     */
    public static final String PATH_CROP = "Tip/cache";
    public static final String PATH_FONT = "Tip/font";

    public static final String PackageNameTip = "com.fentara.tip";
    public static final String PackageNameCoolApk="com.coolapk.market";
    public static final String PackageNameWeChat="com.tencent.mm";
    public static final String PackageNameQQZone="com.qzone";
    public static final String PackageNameQQ="com.tencent.mobileqq";
    public static final String PackageNameWeiBo="com.sina.weibo";

    public static final String ClassNameWeChatSingle="com.tencent.mm.ui.tools.ShareImgUI";
    public static final String ClassNameWeChatCircle="com.tencent.mm.ui.tools.ShareToTimeLineUI";
    public static final String ClassNameQQZone="com.qzonex.module.operation.ui.QZonePublishMoodActivity";
    public static final String ClassNameQQ="com.tencent.mobileqq.activity.JumpActivity";
    public static final String ClassNameWeiBo="com.sina.weibo.composerinde.ComposerDispatchActivity";

    public static final String SHARE_BASE="分享 文图：文图是一款便签工具，界面采用质感设计，有三种样式可选，生成图片简洁美观。 " +
            "分享自@";
    /**
     * Each share text is SHARE_BASE followed by one store label and link; as compile-time
     * constants, a change to SHARE_BASE flows into all three.
     */
    public static final String SHARE_MI=SHARE_BASE+"小米应用商店：http://app.mi.com/details?id=com.fentara.tip";
    public static final String SHARE_COOLAPK=SHARE_BASE+"酷安网：https://www.coolapk.com/apk/com.fentara.tip";
    public static final String SHARE_QQ=SHARE_BASE+"应用宝：http://a.app.qq.com/o/simple.jsp?pkgname=com.fentara.tip";

    /**
     * These links repeat the ones inside SHARE_MI, SHARE_COOLAPK and SHARE_QQ, so a changed link
     * must be edited in both places.
     */
    public static final String URL_QQ="http://a.app.qq.com/o/simple.jsp?pkgname=com.fentara.tip";
    public static final String URL_MI="http://app.mi.com/details?id=com.fentara.tip";
    public static final String URL_COOLAPK="https://www.coolapk.com/apk/com.fentara.tip";

    public static final String URL_COLOR="https://www.coolapk.com/apk/com.fentara.color";

    public static final String TIP = "tip";

    public static final String APP_KEY = "fake_app_key";
    public static final String APP_TOKEN = "fake_app_token";
    public static final String AppID = "YOUR_APP_ID";
    public static final String AppKey = "YOUR_APP_KEY";

    public static final String STYLE = "STYLE";
    public static final String WATER_MARK = "WaterMark";
    public static final String WATER_MARK_TEXT = "WaterMarkText";
    public static final String WATER_MARK_SIZE = "WaterMarkSize";
    public static final String WATER_MARK_POSITION = "WaterMarkPosition";
    public static final String WATER_MARK_SHOW = "WaterMarkShow";

    public static class FontBNI{
        public static final int NORMAL=0;
        public static final int BOLD=1;
        public static final int ITALIC=2;
        /**
         * The flags are bits, so BOLD_ITALIC is 1|2 = 3 and a style can be tested with & BOLD or &
         * ITALIC; the numbers match the style values of android.graphics.Typeface.
         */
        public static final int BOLD_ITALIC=BOLD|ITALIC;
    }
    public static final String PATH_FONT_ZITIGUANJIA = "/font";
    public static final String GET_FONTS_URL = "http://api.zitiguanjia.com/font/all?channelMark=official&lang=zh&ftType=2&start=0&offset=303";
    public static final String GET_SIGN_URL = "https://api.yum6.cn/djt/index.php?encode=js";


    //中国红
    public static final int RED_CHINA = Color.rgb(230, 0, 18);

    public static class Style{
        public static final int STYLE_TEXT_AND_IMAGE=1;
        public static final int STYLE_TEXT_WITH_BACKGROUND=2;
        public static final int STYLE_TEXT_SQUARE=3;
        public static final int STYLE_TEN_COLOR=4;
        public static final int STYLE_CALENDAR_SIGN=5;
    }

    //邮箱公共属性
    public static int port = 25;
    public static String server = "smtp.qq.com";
    public static String user = "sender@mail.example";
    public static String password = "YOUR_SMTP_PASSWORD";

    public static String email = "feedback@mail.example";

    /**
     * Seventeen sizes from 8 to 40 in steps of 2; getSizeArray returns this very array, so a write
     * through it changes it for every caller.
     */
    private static int[] sizeArray = {8,10,12,14,16,18,20,22,24,26,28,30,32,34,36,38,40};
    /**
     * Three top-aligned gravities: left, centered and right.
     */
    private static int[] gravityArray = {Gravity.TOP|Gravity.LEFT,
            Gravity.TOP|Gravity.CENTER_HORIZONTAL,Gravity.TOP|Gravity.RIGHT};
    /**
     * Twenty rows, each a display name with a line break between its characters, followed by a
     * #rrggbb hex string that Color.parseColor can read.
     */
    private static String [][] tenColors={
            {"芡\n食\n白","#e2e1e4"},
            {"乳\n白","#f9f4dc"},
            {"菊\n蕾\n白","#e9ddb6"},
            {"姜\n红","#eeb8c3"},
            {"茶\n花\n红",	"#ee3f4d"},
            {"虾\n壳\n青","#869d9d"},
            {"明\n绿","#9eccab"},
            {"夏\n云\n灰","#617172"},
            {"绿\n灰","#314a43"},
            {"油\n绿","#253d24"},
            {"月\n灰","#b7ae8f"},
            {"竹\n篁\n绿","#b9dec9"},
            {"蝶\n黄","#d2d97a"},
            {"芦\n苇\n绿","#b7d07a"},
            {"佛\n手\n黄","#fed71a"},
            {"鸥\n蓝","#c7d2d4"},
            {"远\n山\n紫","#ccccd6"},
            {"淡\n蓝\n紫","#a7a8bd"},
            {"藤\n萝\n紫","#8076a3"},
            {"墨\n紫","#310f1b"},
    };


    /**
     * Runs a synchronous LitePal query for every stored TipColor row on each call, with no
     * caching, so calling it on the main thread blocks until the query ends.
     */
    public static List<TipColor> getColorArray(){
        return DataSupport.findAll(TipColor.class);
    }
    public static int[] getGravityArray() {
        return gravityArray;
    }
    public static int[] getSizeArray() {
        return sizeArray;
    }
    public static String[][] getTenColors() {
        return tenColors;
    }
}
