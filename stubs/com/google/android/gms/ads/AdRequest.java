package com.google.android.gms.ads;

/** Ad stand-in: a request for an ad, which never brings one. */
public class AdRequest {
    public static class Builder {
        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }

        public AdRequest build() {
            return a();
        }
    }
}
