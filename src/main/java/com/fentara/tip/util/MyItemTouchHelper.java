package com.fentara.tip.util;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class MyItemTouchHelper extends ItemTouchHelper.Callback {
    private ItemMoveCallback callback;
    /**
     * Stays false until setLongPressDragEnabled is called. a() returns it.
     */
    private boolean longPressDragEnabled = false;

    public MyItemTouchHelper(ItemMoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The arguments are passed through unchanged for every holder.
        return b(15, 16);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.e();
        int toPosition = target.e();
        // The callback's return value is passed straight back.
        return callback.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int direction) {
        // direction is ignored. Only the holder position is forwarded.
        callback.onItemSwiped(viewHolder.e());
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean b() {
        // Always false, regardless of any setting.
        return false;
    }

    @Override
    public boolean a() {
        return longPressDragEnabled;
    }
}
