// Stand-in for the Facebook Audience Network ad service: it loads no ad.
// loadAd reports onError to its listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // A banner is as high as its size, as the service's view is.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(adSize.height * context.getResources().getDisplayMetrics().density)));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No fill: ad service stand-in"));
        }
    }

    // Releases the banner: its listener is no longer called.
    public void destroy() {
        listener = null;
    }
}
