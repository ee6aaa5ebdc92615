/*
 * Stand-in for the ad SDK's AdRequest: no ad server exists here, so a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            // Carries no targeting, unlike the SDK's request.
            return new AdRequest();
        }
    }
}
