// Stand-in for MPAndroidChart (com.github.mikephil.charting): a plain stand-in, not the library.
package com.github.mikephil.charting.animation;

/**
 * Names of the easing curves for chart animations.
 */
public class Easing {

    private Easing() {
    }

    public enum EasingOption {
        EaseInOutQuad
    }
}
