// Stand-in for the Xiaomi ad mediation SDK's banner loader (the ad service can't be had here):
// a load answers one placeholder banner, or an error when the ad id is empty.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final String adId;

    public MMAdBanner(Context context, String adId) {
        this.adId = adId;
    }

    /**
     * The listener is called before load returns, whereas the real SDK answers only after fetching
     * an ad.
     */
    public void load(MMAdConfig config, BannerAdListener listener) {
        if (TextUtils.isEmpty(adId)) {
            listener.onBannerAdLoadError(new MMAdError(MMAdError.NO_AD_ID, "empty ad id"));
        } else {
            listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.getBannerContainer())));
        }
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> adList);
    }
}
