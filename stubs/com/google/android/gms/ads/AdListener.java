package com.google.android.gms.ads;

/** Ad stand-in: the callbacks of an ad; with no ad ever loaded, none is called. */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
