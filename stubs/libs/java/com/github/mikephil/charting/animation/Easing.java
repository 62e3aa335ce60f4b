// Stand-in for MPAndroidChart (com.github.mikephil.charting): a plain stand-in, not the library.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Easing curves for chart animations.
 */
public class Easing {

    private Easing() {
    }

    public enum EasingOption implements TimeInterpolator {
        /** Accelerates through the first half, decelerates through the second. */
        EaseInOutQuad {
            @Override
            public float getInterpolation(float t) {
                if (t < 0.5f) {
                    return 2f * t * t;
                }
                float u = 2f - 2f * t;
                return 1f - u * u / 2f;
            }
        }
    }
}
