package com.google.android.gms.ads;

/** Ad stand-in: a request for an ad, which never brings one. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
