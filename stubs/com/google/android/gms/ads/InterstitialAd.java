// Stand-in for the Google AdMob SDK (not served here): answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private b_2 listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    // Sets the ad listener.
    public void a(b_2 listener) {
        this.listener = listener;
    }

    // Whether an ad is loaded: never, here.
    public boolean b() {
        return false;
    }

    public void loadAd(AdRequest request) {
        final b_2 target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.a(3); // 3: no fill
            }
        });
    }

    public void show() {
    }
}
