package com.fentara.tip.callback.listener;

/**
 * Row taps of EditF3Adapter, by list position.
 */
public interface ItemActionListener {
    void onImageClick(int position);

    void onTextClick(int position);
}
