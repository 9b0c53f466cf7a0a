package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Ad stand-in: a banner view that never loads an ad, so it stays as the layout left it. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing is fetched here, unlike the real view, which requests a banner over the network.
     */
    public void loadAd(AdRequest request) {
    }

    /**
     * Listener discarded; the real view calls it.
     */
    public void setAdListener(AdListener listener) {
    }

    public void destroy() {
    }
}
