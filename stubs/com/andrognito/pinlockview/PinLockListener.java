/*
 * Stand-in for the PIN pad library's listener, written from its callers in this app.
 */
package com.andrognito.pinlockview;

public interface PinLockListener {
    /** The entered digits reached the set PIN length. */
    void onComplete(String pin);

    /** The last digit was deleted. */
    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
