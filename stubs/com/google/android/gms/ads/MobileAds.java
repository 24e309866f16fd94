package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google's ads SDK (not served here): there is no ad service to start. */
public class MobileAds {
    /**
     * Does nothing, unlike the SDK's, which starts the ads service.
     */
    public static void initialize(Context context, String appId) {
    }
}
