// Stand-in for the Google AdMob SDK (not served here): answers "no fill".
package com.google.android.gms.ads;

public class l_2 {
    // Video lifecycle callbacks.
    public abstract static class a_2 {
        // The video ended.
        public void a() {
        }
    }
}
