// Stand-in for the Xiaomi ad mediation SDK's loaded banner (the ad service can't be had here):
// show puts a placeholder into the container the request was given.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;

public class MMBannerAd {
    private final ViewGroup container;
    private View view;

    MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        if (container == null) {
            listener.onAdRenderFail(-1, "no banner container");
            return;
        }
        view = AdPlaceholder.view(container.getContext(), "横幅广告", listener::onAdClicked, () -> {
            destroy();
            listener.onAdDismissed();
        });
        container.addView(view);
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String message);
    }
}
