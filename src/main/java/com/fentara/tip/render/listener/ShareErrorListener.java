package com.fentara.tip.render.listener;

/**
 * Told by util.ImageLoader why an image could not be made; EditF4Activity and PreViewActivity turn
 * the code into a toast.
 */
public interface ShareErrorListener {
    /** Not enough memory for the image. */
    int OUT_OF_MEMORY = 49;
    /** Nothing to draw: no text or no list was given. */
    int NO_CONTENT = 50;
    /** A text could not be laid out or drawn. */
    int TEXT_FAILED = 51;
    /** A picked image file could not be read. */
    int IMAGE_FAILED = 52;
    /** The image is larger than a hardware-accelerated view can draw. */
    int TOO_LARGE = 53;

    void onShareError(int code);
}
