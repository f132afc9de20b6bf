// Stand-in for the StartApp SDK, an ad service not rebuilt here: it reports no network and no
// ad ready, so callers run their action without an ad; an ad asked to show is not displayed.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        AUTOMATIC
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode adMode) {
    }

    public boolean isReady() {
        return false;
    }

    public boolean isNetworkAvailable() {
        return false;
    }

    /**
     * Calls adNotDisplayed at once, before returning false, so the caller's fallback runs inside
     * this call even without any load attempt.
     */
    public boolean showAd(AdDisplayListener adDisplayListener) {
        adDisplayListener.adNotDisplayed(this);
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
