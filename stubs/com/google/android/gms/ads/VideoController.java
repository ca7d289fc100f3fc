// Stand-in for the Google AdMob SDK (not served here): answers "no fill".
package com.google.android.gms.ads;

public class VideoController {
    public void setVideoLifecycleCallbacks(l_2.a_2 callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }
}
