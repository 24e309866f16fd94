package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Stand-in for the native ad template view (not served here): an empty frame, as no ad fills. */
public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the ad, unlike the real template, which fills its views from it.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
