/*
 * Both logging methods have empty bodies, so calls write nothing.
 */
package com.fentara.tip.util;

public class Logger {

    public static void logInfo(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

}
