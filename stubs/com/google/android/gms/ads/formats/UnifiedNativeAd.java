package com.google.android.gms.ads.formats;

/** Stand-in for Google's ads SDK (not served here): no native ad is ever made. */
public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
