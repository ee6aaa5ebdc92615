/*
 * Part of the ad SDK stand-in: no ad server exists here, so every load reports a network failure
 * to the listener set at that moment, posted on the main looper.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoAdServer {
    /** The load failed because no ad server can be reached. */
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    AdListener listener;

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }
}
