package com.google.android.gms.ads;

/** Stand-in for Google's ads SDK (not served here): the stand-in never calls it. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
