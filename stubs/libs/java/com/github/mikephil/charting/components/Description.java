// Stand-in for MPAndroidChart (com.github.mikephil.charting): a plain stand-in, not the library.
package com.github.mikephil.charting.components;

/**
 * The chart's description label; only whether it is shown is kept.
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
