// Stand-in for the Google Mobile Ads (AdMob) service: it loads no ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
