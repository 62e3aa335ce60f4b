// Stand-in for MPAndroidChart (com.github.mikephil.charting): a plain stand-in, not the library.
package com.github.mikephil.charting.highlight;

/**
 * A highlighted value; the stand-in chart highlights nothing.
 */
public class Highlight {
}
