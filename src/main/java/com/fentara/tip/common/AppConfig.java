package com.fentara.tip.common;

import com.fentara.tip.common.entity.TipColor;

import java.util.List;

/**
 * App-wide settings. Values that Constants already holds are taken from there; the static fields
 * can be reassigned at run time (a run points smtpHost/smtpPort at a local SMTP server).
 */
public class AppConfig {

    /**
     * Screen width in pixels, set by TipApp at start.
     */
    public static int screenWidth = Constants.DEVICE_WIDTH;

    /**
     * Bytes in one megabyte; image sizes are divided by it.
     */
    public static float memoryUnit = 1024 * 1024;

    public static int themeColor = Constants.RED_CHINA;

    /**
     * Where home.MainActivity's FontLoadTask downloads the font list from (a run points it at a
     * local HTTP server).
     */
    public static String fontListUrl = "https://api.zitiguanjia.com/font/all?channelMark=official&lang=zh&ftType=2&start=0&offset=303";

    // Feedback mail (util.FeedbackMailer)
    public static String smtpHost = Constants.server;
    /**
     * The SMTP port FeedbackMailer connects to.
     */
    public static int smtpPort = Constants.port;
    public static String senderAddress = Constants.user;
    public static String smtpAuthCode = Constants.password;
    public static String feedbackAddress = Constants.email;
    public static String feedbackSubject = "文图意见反馈";
    /**
     * Body of the next feedback mail; FeedbackMailer sets it before sending.
     */
    public static String feedbackBody = "";

    /**
     * Rows of {label, hex colour}.
     */
    public static String[][] getColorTable() {
        return Constants.getTenColors();
    }

    public static int[] getFontSizes() {
        return Constants.getSizeArray();
    }

    public static List<TipColor> getTipColors() {
        return Constants.getColorArray();
    }
}
