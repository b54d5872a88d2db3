/*
 * Shows one banner ad from the mediation SDK inside a FrameLayout laid over the activity's
 * content, centered at the top or bottom. showBanner(boolean) posts main-thread work that creates
 * the container on first use, re-attaches it with the requested gravity, then loads a fresh ad
 * into it; hideBanner clears the container and destroys the current ad. The class is also the
 * banner's interaction listener and forwards show, click, dismiss and render-fail events to the
 * engine as string messages. A user dismiss records a timestamp that blocks show requests for the
 * next 30 seconds.
 */
package com.example.feature_xiaomi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.feature_event.EventManager;
import com.priletec.ads.AdsCallbackCenter;
import com.priletec.ads.AdsManager;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class Banner implements MMBannerAd.AdBannerActionListener{

    /**
     * Main-looper handler, so the view work in showBanner and hideBanner runs on the UI thread
     * whichever thread calls them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Loader built once for this ad unit id; each show reuses it for a new load.
     */
    private MMAdBanner mAdBanner;


    /**
     * Ad from the latest successful load, destroyed before the next load and by hideBanner.
     */
    private MMBannerAd mBannerAd;
    private ViewGroup bannerContainer;
    /**
     * Wall-clock millis of the last user dismiss; it starts at 0, so the first show is never
     * throttled because now minus 0 is far above 30000.
     */
    private long bannerManualCloseTime;

    private final Activity activity;
    private final String mBannerId;

    public Banner(Activity activity) {
        this.activity = activity;
        // The ad unit id comes from string resources; an empty id makes showBanner return at once.
        mBannerId = activity.getString(R.string.banner_id);
        mAdBanner = new MMAdBanner(activity.getApplication(), mBannerId);

    }

    public void showBanner(boolean showAtTop)
    {
        if (TextUtils.isEmpty(mBannerId))
            return;
        // The runnable is built on every call but posted only if the 30-second check below passes.
        Runnable runnable =() -> {
            // Created on the first show and reused afterwards, so every later call moves the same
            // view.
            if (bannerContainer == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bannerContainer = new FrameLayout(activity);
                bannerContainer.setLayoutParams(params);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //  设置Banner 的位置
            if (showAtTop)
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            else
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

            // addContentView fails for a view that already has a parent, so the container is
            // detached first; this is what lets repeated calls switch it between top and bottom.
            if (bannerContainer.getParent() != null){
                ((ViewGroup)bannerContainer.getParent()).removeView(bannerContainer);
            }
            activity.addContentView(bannerContainer,params);
            showBanner(activity, bannerContainer);
        };

        // 用户手动关闭后30秒内不再展示
        if (System.currentTimeMillis() - bannerManualCloseTime >= 30000) {
            // Example: dismissed at 100000 ms, a call at 125000 gives 25000, below 30000, and is
            // dropped; a call at 131000 gives 31000 and is posted.
            mHandler.post(runnable);
        }
    }

    public void hideBanner()
    {
        // Removes the ad views but leaves the container attached; the next showBanner detaches and
        // re-adds it.
        mHandler.post(()->{
            if (bannerContainer != null){
                bannerContainer.removeAllViews();
            }

            if (mBannerAd != null){
                mBannerAd.destroy();
                // Nulling lets a later load skip destroying this ad again.
                mBannerAd = null;
            }
        });

    }

    /**
     * Returns silently when the activity is null or destroyed, so no load starts.
     */
    private void showBanner(Activity activity, ViewGroup container) {
        if (Util.isActivityInvalid(activity)){
            return;
        }

        if (mBannerAd != null){
            // The previous ad is destroyed before its views are cleared and a new one is
            // requested.
            mBannerAd.destroy();
        }

        container.removeAllViews();

        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.supportDeeplink = true;
        // 图片的宽度和高度，单位为像素值,建议按需求使用。
        mAdConfig.imageWidth = 640;
        mAdConfig.imageHeight = 320;
        // 广告容器的宽度和高度
        mAdConfig.viewWidth = 600;
        mAdConfig.viewHeight = 90;
        // 广告容器，容纳广告view仅用于Banner 广告。
        mAdConfig.setBannerContainer(container);
        mAdConfig.setBannerActivity(activity);

        // The load is asynchronous; a load error sends nothing to the engine and starts no retry.
        mAdBanner.load(mAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                //广告加载失败回调
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> adList) {
                //广告加载成功回调
                if (adList != null && adList.size() > 0) {
                    // Only the first ad in the list is used; show(Banner.this) registers this
                    // object for the interaction callbacks below.
                    mBannerAd = adList.get(0);
                    Util.printLog("Unity==oppo==banner","onAdReady");

                    // 返回脚本
                    AdsCallbackCenter.sendMessageToEngine("BANNER_LOADED");

                    //设置广告交互监听
                    mBannerAd.show(Banner.this);
                }
            }
        });

    }

    @Override
    public void onAdShow() {

        //广告成功展示回调
        EventManager.instance.onBannerImpression();

        Util.printLog("Unity==xm==banner","onAdShow");
        AdsCallbackCenter.sendMessageToEngine("BANNER_IMPRESSION");
    }

    @Override
    public void onAdClicked() {
        //广告被点击回调
        AdsCallbackCenter.sendMessageToEngine("BANNER_CLICK");
    }

    /**
     * A dismiss notifies AdsManager and starts the 30-second window that showBanner checks.
     */
    @Override
    public void onAdDismissed() {
        // 广告关闭回调
        AdsManager.instance().toCloseBannerClick();
        Util.printLog("Unity==oppo==banner","onAdDismissed");
        bannerManualCloseTime = System.currentTimeMillis();
    }

    @Override
    public void onAdRenderFail(int errorCode, String message) {
        Util.printLog("Unity==oppo==banner",message);
        // A render failure reports BANNER_FAILED but does not retry.
        AdsCallbackCenter.sendMessageToEngine("BANNER_FAILED");
        //广告渲染失败回调
    }
}
