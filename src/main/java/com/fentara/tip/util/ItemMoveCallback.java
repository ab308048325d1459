/*
 * Callbacks reporting an item moved between two positions or swiped at one.
 */
package com.fentara.tip.util;

public interface ItemMoveCallback {
	boolean onItemMove (int fromPosition, int toPosition);
	void onItemSwiped(int position);
}
