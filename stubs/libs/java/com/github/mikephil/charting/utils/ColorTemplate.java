// Stand-in for MPAndroidChart (com.github.mikephil.charting): a plain stand-in, not the library.
package com.github.mikephil.charting.utils;

/**
 * Ready-made color lists (ARGB).
 */
public class ColorTemplate {

    public static final int[] MATERIAL_COLORS = {
            0xff26a69a, 0xffffca28, 0xffef5350, 0xff42a5f5
    };

    public static final int[] PASTEL_COLORS = {
            0xff9fa8da, 0xffa5d6a7, 0xffffcc80, 0xfff48fb1, 0xffb39ddb
    };

    private ColorTemplate() {
    }
}
