package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Audience Network's full-screen ads. There are no ad servers: a load finishes on the
 * main looper with onAdLoaded, and a show plays the ad there; after a show the ad is no longer
 * loaded. loadAd() with no config keeps the last listener.
 */
public abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private volatile boolean loaded;
    L listener;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public LoadAdConfig<L> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<L> config) {
        listener = config.listener;
        loadAd();
    }

    public void loadAd() {
        mainHandler.post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean show() {
        loaded = false;
        mainHandler.post(this::play);
        return true;
    }

    abstract void play();

    public void destroy() {
        loaded = false;
    }

    /**
     * Both the builder and the config it builds.
     */
    public static class LoadAdConfig<L extends AdListener> {
        private L listener;

        public LoadAdConfig<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig<L> build() {
            return this;
        }
    }
}
