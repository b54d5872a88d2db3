/*
 * Keeps one full-screen interstitial from the mediation SDK preloaded and shows it on request. The
 * constructor starts a load. loadInter runs on the main thread: it skips if a load is already
 * running, otherwise destroys the old ad, clears readiness and starts a new loader. The SDK
 * callbacks then set the loading and ready flags and store the new ad. hasInter reports whether an
 * ad is ready and starts a load when none is; closing an ad or a render failure also starts the
 * next load. Each lifecycle event is sent to the engine as a string message.
 */
package com.example.feature_xiaomi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.example.feature_event.EventManager;
import com.priletec.ads.AdsCallbackCenter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class Inter implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener,
        MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener{
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;

    private final String mInterId;

    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;

    private MMFullScreenInterstitialAd interAd;

    /**
     * Keeps overlapping loadInter calls from starting a second loader; it is cleared by load
     * success, load error or render failure.
     */
    private boolean isInterLoading; //插屏 是否正在加载
    /**
     * Needed alongside interAd because loadInter destroys the old ad without nulling the field, so
     * only this flag marks that ad as unusable.
     */
    private boolean isInterAdReady; //判断是否有广告可展示

    public Inter(Activity activity) {
        this.activity = activity;
        mInterId = activity.getString(R.string.inter_id);
        // Preloads at construction, so an ad may already be ready at the first showInter.
        loadInter();
    }

    private void loadInter()
    {
        mHandler.post(()->{
            if (Util.isActivityInvalid(activity))
                return;

            if (isInterLoading)
                return;

            if (interAd != null) {
                // The previous ad is destroyed before the loader is replaced.
                interAd.onDestroy();
            }

            isInterAdReady = false;
            isInterLoading = true;
            //---开始加载广告---------
            mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(activity, mInterId);
            mVerFullScreenInterstitialAd.onCreate();


            MMAdConfig mAdConfig = new MMAdConfig();
            mAdConfig.supportDeeplink = true;
            // 图片的高度和宽度，单位为像素值，建议按需求使用。
            mAdConfig.imageHeight = 1920;
            mAdConfig.imageWidth  = 1080;
            // 渲染模板广告时，容器的宽度和高度。
            mAdConfig.viewWidth = 1080;
            mAdConfig.viewHeight = 1920;
            mAdConfig.setInsertActivity(activity);
            // Passes this as the load listener; the result arrives in
            // onFullScreenInterstitialAdLoaded or onFullScreenInterstitialAdLoadError.
            mVerFullScreenInterstitialAd.load(mAdConfig, this);
        });
    }



    public void showInter() {

        // hasInter is checked inside the posted runnable; if no ad is ready, nothing is shown and
        // no message is sent, but hasInter starts a load.
        mHandler.post(()->{
            // 展示广告
            if (hasInter()) {
                if (Util.isActivityInvalid(activity))
                    return;
                interAd.setInteractionListener(this);
                interAd.showAd(activity);
            }
        });
    }

    /**
     * True only when an ad is held and flagged ready. A false result also calls loadInter, which
     * does nothing if a load is already running.
     */
    public boolean hasInter() {
        boolean readyToUse =false;
        if (interAd != null && isInterAdReady) readyToUse = true;

        if (!readyToUse){ loadInter();}
        return readyToUse;
    }


    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        //广告加载失败
        isInterLoading = false;
        Util.printLog("Unity==xm==inter","onAdFailed==" + mmAdError);
        // No retry follows a load error; the next load starts when hasInter is called.
        AdsCallbackCenter.sendMessageToEngine("INTERSPAGE_FAILED");
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mAd) {
        //广告数据加载成功，回调在播放广告之前
        Util.printLog("Unity==xm==inter","onAdReady");
        isInterLoading = false;
        isInterAdReady = true;
        // Both flags and the ad are set in the same callback, so hasInter returns true from here
        // on.
        interAd = mAd;
    }

    /**
     * 弹窗显示
     */
    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        //广告展示事件回调
        Util.printLog("Unity==xm==inter","onAdShow");
        // The impression is recorded before the engine gets INTERSTITIAL_OPEN.
        EventManager.instance.onInterstitialImpression();
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_OPEN");
    }

    /**
     * 弹窗跳转
     */
    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        //广告点击事件回调
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_CLICK");
    }

    /**
     *  弹窗关闭
     */
    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        //广告关闭事件回调
        Util.printLog("Unity==xm==inter","onAdClose");
        // 加载下个广告
        loadInter();

        // loadInter only posts its work, so the reload, which destroys the closed ad, runs after
        // this message is sent.
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_CLOSE");
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errCode, String errMessage) {
        // Clears the loading flag so that the loadInter call below is not skipped; that call
        // destroys this ad and loads a new one.
        isInterLoading = false;
        Util.printLog("Unity==xm==inter","onAdFailed==" + errCode +"=="+errMessage);
        AdsCallbackCenter.sendMessageToEngine("INTERSPAGE_PLAY_ERROR");
        //广告渲染失败事件回调
        loadInter();
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        //用户跳过播放结束回调，适用于激励视频和激励插屏
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        //广告视频播放完毕回调，适用于激励视频和激励插屏
    }
}
