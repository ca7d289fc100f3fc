// Stand-in for the Google AdMob SDK (not served here): answers "no fill".
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    // 3 is "no fill".
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
