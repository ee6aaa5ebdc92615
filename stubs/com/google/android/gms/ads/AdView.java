/*
 * Stand-in for the ad SDK's banner view: no ad server exists here, so every load reports a
 * network failure to the listener (NoAdServer), and the view shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final NoAdServer server = new NoAdServer();

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        server.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always reports a network failure, where the SDK fetches and shows a banner.
        server.load();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
