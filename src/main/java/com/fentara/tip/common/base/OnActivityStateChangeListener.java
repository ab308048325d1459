/*
 * Declares one callback, onFinish, whose boolean result goes back to the caller.
 */
package com.fentara.tip.common.base;

public interface OnActivityStateChangeListener {
    boolean onFinish();
}
