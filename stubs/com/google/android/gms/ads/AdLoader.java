// Stand-in for the Google AdMob SDK (not served here): answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.j_2;

public class AdLoader {
    private final b_2 adListener;

    private AdLoader(b_2 adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final b_2 target = adListener;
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

    public static class Builder {
        private b_2 adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(j_2.a_2 listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(b_2 adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
