// Stand-in for ColorOMatic: how the picker's indicator writes the colour; HEX shows #AARRGGBB.
package es.dmoral.coloromatic;

public enum IndicatorMode {
    HEX
}
