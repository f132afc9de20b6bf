// Stand-in for the Facebook Audience Network SDK, an ad service not rebuilt here: no ad ever
// loads or shows.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
    }

    /**
     * Makes no request and never calls the listener, whereas the SDK reports onAdLoaded or
     * onError.
     */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
