// Stand-in for the Google Mobile Ads (AdMob) service: it loads no ad.
// A view that a layout can hold; loadAd loads nothing, so its listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    // Releases the banner; this stand-in holds nothing to release.
    public void destroy() {
    }
}
