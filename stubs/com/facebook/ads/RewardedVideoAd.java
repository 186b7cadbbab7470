package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's rewarded video: a show runs the video to its end.
 */
public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void play() {
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
