// Stand-in for the Google AdMob SDK (not served here): answers "no fill".
package com.google.android.gms.ads;

public abstract class b_2 {
    // The ad was closed.
    public void a() {
    }

    // The ad failed to load (3 is "no fill").
    public void a(int errorCode) {
    }

    // The ad loaded.
    public void d() {
    }
}
