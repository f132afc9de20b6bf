// Stand-in for the AdMob SDK, which is an ad service and not rebuilt here: no ad event ever fires.
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the SDK's listener also declares onAdLoaded, onAdOpened and others.
 */
public class AdListener {
    public void onAdClosed() {
    }
}
