package com.fentara.tip.callback.listener;

/**
 * Row taps of EditF3Adapter, by list position.
 */
public interface ItemActionListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
