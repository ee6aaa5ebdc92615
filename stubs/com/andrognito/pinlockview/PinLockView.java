/*
 * Stand-in for the PIN pad library's keypad, written from its callers in this app: buttons 1-9, 0
 * and a delete key. Each digit is reported through onPinChange; at the set length, onComplete gets
 * the digits. The attached IndicatorDots shows how many are in.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Builds the keypad as rows of plain buttons in a LinearLayout, whereas the library's PinLockView
 * is a RecyclerView.
 */
public class PinLockView extends LinearLayout {
    private static final String DELETE = "DEL";
    /**
     * The delete key here is a text button labelled DEL, where the library draws a delete icon.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    private String pin = "";
    private int pinLength = 4;
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final Button key = new Button(context);
            key.setText(KEYS[i]);
            key.setBackgroundColor(Color.TRANSPARENT);
            key.setVisibility(KEYS[i].isEmpty() ? INVISIBLE : VISIBLE);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key.getText().toString());
                }
            });
            row.addView(key);
        }
    }

    private void onKey(String key) {
        if (DELETE.equals(key)) {
            if (pin.isEmpty()) {
                return;
            }
            pin = pin.substring(0, pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin = pin + key;
        } else {
            return;
        }
        String entered = pin;
        updateDots();
        if (listener == null) {
            return;
        }
        listener.onPinChange(entered.length(), entered);
        if (entered.isEmpty()) {
            listener.onEmpty();
        } else if (entered.length() == pinLength) {
            listener.onComplete(entered);
        }
    }

    private void updateDots() {
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        dots.setPinLength(pinLength);
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        resetPinLockView();
        if (indicatorDots != null) {
            indicatorDots.setPinLength(pinLength);
        }
    }

    public void setTextColor(int color) {
        for (int r = 0; r < getChildCount(); r++) {
            LinearLayout row = (LinearLayout) getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                ((Button) row.getChildAt(k)).setTextColor(color);
            }
        }
    }

    public void resetPinLockView() {
        pin = "";
        updateDots();
    }
}
