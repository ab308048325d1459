/*
 * Callback through which a color grid reports the tapped color's list position.
 */
package com.fentara.tip.text;

public interface ColorSelectListener {
  public void onColorSelected(int position);
}
