/*
 * Stand-in for the PIN pad library's indicator, written from its callers in this app: one dot per
 * PIN digit, filled (activated) for each digit entered. With any type but 0, empty dots are hidden.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {
    private int indicatorType;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorType(int type) {
        indicatorType = type;
        updateDots(0);
    }

    void setPinLength(int pinLength) {
        removeAllViews();
        // Here every dot is a fixed 16dp with half that as margin on each side, whatever the
        // layout sets; the library takes the dot size and spacing from the view's attributes.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pinLength; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        updateDots(0);
    }

    void updateDots(int filled) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            dot.setActivated(i < filled);
            dot.setBackgroundColor(i < filled ? Color.WHITE : Color.GRAY);
            dot.setVisibility(i < filled || indicatorType == 0 ? VISIBLE : INVISIBLE);
        }
    }
}
