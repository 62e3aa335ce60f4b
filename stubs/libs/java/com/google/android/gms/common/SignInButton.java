// Stand-in for Google Sign-In's button (com.google.android.gms.common.SignInButton): a plain
// stand-in, not the library.
package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A clickable button reading "Sign in with Google".
 */
public class SignInButton extends FrameLayout {

    public static final int SIZE_STANDARD = 0;

    /** Height of a standard-size button, in dp. */
    private static final int STANDARD_HEIGHT_DP = 40;

    private final TextView label;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setText("Sign in with Google");
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        setSize(SIZE_STANDARD);
    }

    /**
     * Sets the button size; {@link #SIZE_STANDARD} is the only size here.
     */
    public void setSize(int size) {
        if (size != SIZE_STANDARD) {
            throw new IllegalArgumentException("Unknown button size: " + size);
        }
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                STANDARD_HEIGHT_DP, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        label.setMinHeight(height);
        requestLayout();
    }
}
