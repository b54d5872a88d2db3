// Stand-in for the Xiaomi ad mediation SDK's interstitial loader (the ad service can't be had
// here): a load answers one placeholder interstitial, or an error when the ad id is empty.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    private final String adId;

    public MMAdFullScreenInterstitial(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
    }

    /**
     * The listener is called before load returns, whereas the real SDK answers only after fetching
     * an ad.
     */
    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        if (TextUtils.isEmpty(adId)) {
            listener.onFullScreenInterstitialAdLoadError(new MMAdError(MMAdError.NO_AD_ID, "empty ad id"));
        } else {
            listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
        }
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
