/*
 * Wraps two interstitial ad providers for one activity. The two-argument constructor starts
 * loading an AdMob interstitial at once. requestIntrestial_handler builds the display Runnable and
 * starts loading a Facebook Audience Network interstitial. showInterstitial then posts that
 * Runnable to the main looper, where it shows the Facebook ad if loaded, else the AdMob ad if
 * loaded, else nothing. Callers must call requestIntrestial_handler before showInterstitial,
 * because displayAd and interstitialAd are set only there.
 */
package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

public class AdRequestHandler_Fb {
    String banerid;
    com.google.android.gms.ads.InterstitialAd admob_int;
    /**
     * Facebook interstitial; each loadrequestIntrestial call creates a new instance and replaces
     * any earlier one.
     */
    private InterstitialAd interstitialAd;
    Context ctx;
    final Activity activity;
    private Handler mHandler;
    /**
     * Set by requestIntrestial_handler and posted by showInterstitial; it is null until the first
     * of these has run.
     */
    private Runnable displayAd;

    public AdRequestHandler_Fb(Context ctx, final Activity activ) {
        this.ctx = ctx;
        this.activity = activ;
        admob_int = new com.google.android.gms.ads.InterstitialAd(activ);
        admob_int.setAdUnitId(ctx.getResources().getString(R.string.admob_interstial));
        // Loading starts here so the AdMob ad can already be ready as the fallback when
        // showInterstitial runs.
        admob_int.loadAd(new AdRequest.Builder().build());

    }

    public AdRequestHandler_Fb(Activity activ) {
        this.activity = activ;
    }


    public void loadrequestIntrestial(Context context) {
        interstitialAd = new InterstitialAd(activity, context.getResources().getString(R.string.fb_interstial));
        // The listener only logs display, load and error events; nothing here retries after an
        // error or reloads after dismissal.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("display", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.e("error", "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("load", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        interstitialAd.loadAd();
    }


    public void showInterstitial() {

        // Posting to the main looper, even with a 1 ms delay, queues the check behind the caller's
        // current work instead of running it inside the caller.
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(displayAd, 1);
    }


    public void requestIntrestial_handler(final Context context) {
        // Shows the Facebook interstitial if loaded, otherwise falls back to AdMob
        displayAd = new Runnable() {
            public void run() {
                // The Handler already runs this on the main looper, so runOnUiThread executes the
                // inner block immediately, keeping both show calls on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else if (admob_int.isLoaded())
                            admob_int.show();
                    }
                });
            }
        };
        // The Runnable reads interstitialAd only when it runs, so it sees the instance this call
        // creates even though it was built first.
        loadrequestIntrestial(context);
    }


}
