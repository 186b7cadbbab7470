package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's interstitial: a show displays it, then it is dismissed.
 */
public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void play() {
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
