/*
 * Stand-in for the ad SDK's full-screen ad: no ad server exists here, so every load reports a
 * network failure to the listener (NoAdServer), and isLoaded() stays false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final NoAdServer server = new NoAdServer();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // no ad server to ask for this unit
    }

    public void setAdListener(AdListener listener) {
        server.listener = listener;
    }

    public void loadAd(AdRequest request) {
        server.load();
    }

    public boolean isLoaded() {
        // Always false here; the SDK returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
