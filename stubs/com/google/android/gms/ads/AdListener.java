package com.google.android.gms.ads;

/** Ad stand-in: the callbacks of an ad; with no ad ever loaded, none is called. */
public class AdListener {
    /** An ad has loaded. */
    public void a() {
    }

    /** An ad was closed. */
    public void c() {
    }
}
