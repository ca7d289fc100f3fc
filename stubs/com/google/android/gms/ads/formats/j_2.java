// Stand-in for the Google AdMob SDK (not served here): answers "no fill".
package com.google.android.gms.ads.formats;

public abstract class j_2 extends UnifiedNativeAd {
    // Native ad loaded listener.
    public interface a_2 {
        void a(j_2 ad);
    }
}
