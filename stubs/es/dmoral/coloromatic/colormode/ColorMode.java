// Stand-in for ColorOMatic: which channels the picker offers; ARGB gives alpha, red, green and blue sliders.
package es.dmoral.coloromatic.colormode;

public enum ColorMode {
    ARGB
}
