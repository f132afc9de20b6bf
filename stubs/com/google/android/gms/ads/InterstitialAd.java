// Stand-in for the AdMob SDK, which is an ad service and not rebuilt here: no ad ever loads,
// is ready or shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Ignores the request and never calls the listener, where the SDK loads an ad and reports
     * through AdListener.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
