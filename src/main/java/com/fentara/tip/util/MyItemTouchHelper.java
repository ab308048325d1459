/*
 * Adapts RecyclerView drag gestures to an ItemMoveCallback, passing source and target adapter
 * positions on a move and the item's position on a swipe.
 */
package com.fentara.tip.util;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class MyItemTouchHelper extends ItemTouchHelper.Callback {
    private ItemMoveCallback callback;
    /**
     * Stays false until setLongPressDragEnabled is called. isLongPressDragEnabled() returns it.
     */
    private boolean longPressDragEnabled = false;

    public MyItemTouchHelper(ItemMoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag works in all four directions. Swipes are limited to START, and since
        // isItemViewSwipeEnabled returns false, a swipe begins only through
        // ItemTouchHelper.startSwipe.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                ItemTouchHelper.START);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // The callback's boolean tells ItemTouchHelper whether the item moved to the target
        // position.
        return callback.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        callback.onItemSwiped(viewHolder.getAdapterPosition());
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // While false, a drag starts only through ItemTouchHelper.startDrag.
        return longPressDragEnabled;
    }
}
