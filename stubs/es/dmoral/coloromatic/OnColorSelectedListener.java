// Stand-in for ColorOMatic: receives the colour the user confirmed in ColorOMaticDialog.
package es.dmoral.coloromatic;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
