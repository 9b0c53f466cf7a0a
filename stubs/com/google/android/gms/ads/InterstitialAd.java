package com.google.android.gms.ads;

import android.content.Context;

/** Ad stand-in: a full-screen ad that never has an ad ready, so every screen goes on without it. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Listener dropped; the real ad calls onAdClosed.
     */
    public void setAdListener(AdListener listener) {
    }

    /** Whether an ad is ready: never. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
