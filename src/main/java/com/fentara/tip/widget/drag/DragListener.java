/*
 * Callbacks for drag reordering: look up a position, move an item, end a drag, notify changes.
 */
package com.fentara.tip.widget.drag;

public interface DragListener {

	int NO_ID = -1;

	int getPosition(Object object);

	// return true if swap success
	boolean onMoveItem(int from, int to);

	void onDragEnd(int position);
	
	void notifyItemChange(int toPosition, int id);
	
}
