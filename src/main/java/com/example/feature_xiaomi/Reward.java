/*
 * Keeps one rewarded video preloaded, plays it on request and reports its lifecycle to the engine.
 * The constructor starts a load. loadRewardVideo runs on the main thread: it returns if the
 * activity is invalid or a load is running, otherwise destroys and clears any held ad and starts a
 * new loader with this as the listener. A non-null rewardVideoAd is the only sign that an ad is
 * ready; it is set on load success and cleared when the next load starts. Closing the ad or an
 * error during play starts a reload, while a load error only reports REWARD_FAILED.
 */
package com.example.feature_xiaomi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.feature_event.EventManager;
import com.priletec.ads.AdsCallbackCenter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class Reward implements MMAdRewardVideo.RewardVideoAdListener, MMRewardVideoAd.RewardVideoAdInteractionListener{
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;

    private final String mRewardId;



    private MMAdRewardVideo mAdRewardVideo;

    private MMRewardVideoAd rewardVideoAd;

    /**
     * Blocks overlapping loads; it is cleared in onRewardVideoAdLoadError, onRewardVideoAdLoaded
     * and onAdError.
     */
    private boolean rewardIsLoading;

    public Reward(Activity activity) {
        this.activity = activity;
        mRewardId = activity.getString(R.string.reward_id);
        // Preloads at construction, so a video may be ready at the first show.
        loadRewardVideo();
    }

    private void loadRewardVideo()
    {
        mHandler.post(()->{
            if (Util.isActivityInvalid(activity))
                return;

            if (rewardIsLoading) return;

            if (rewardVideoAd != null){
                rewardVideoAd.destroy();
                // Nulling makes hasRewardVideo return false until the next load succeeds.
                rewardVideoAd = null;
            }

            rewardIsLoading = true;
            MMAdConfig mAdConfig = new MMAdConfig();
            mAdConfig.supportDeeplink = true;
            // 图片的高度和宽度，单位为像素值,建议按需求使用。
            mAdConfig.imageHeight = 1920;
            mAdConfig.imageWidth =  1080;

            mAdConfig.viewWidth = 1080;
            mAdConfig.viewHeight = 1920;
            // 奖励数量
            mAdConfig.rewardCount = 1;

            mAdConfig.setRewardVideoActivity(activity);

            // A new loader is made for every load, and onCreate is called on it before load.
            mAdRewardVideo = new MMAdRewardVideo(activity.getApplication(), mRewardId);

            mAdRewardVideo.onCreate();

            mAdRewardVideo.load(mAdConfig,this);
        });
    }

    /**
     * The trigger event and REWARD_SHOW are sent on every call; the ad is shown only if one is
     * held, on the given parent activity rather than the one from construction.
     */
    public void showRewardVideo(Activity parent,String placement){
        mHandler.post(() -> {
            onRewardVideoTrigger();

            if (rewardVideoAd != null){
                rewardVideoAd.setInteractionListener(this);
                rewardVideoAd.showAd(parent);
            }
        });
    }

    private void onRewardVideoTrigger() {
        EventManager.instance.onRewardVideoTrigger();
        // 返回脚本
        AdsCallbackCenter.sendMessageToEngine("REWARD_SHOW");
    }

    /**
     * Returns false for a null or destroyed activity without loading. Otherwise it returns true
     * exactly when an ad is held; a false result shows a short "please wait" toast and starts a
     * load.
     */
    public boolean hasRewardVideo()
    {
        if (Util.isActivityInvalid(activity)){
            return false;
        }

        boolean readyToUse = false;

        if (rewardVideoAd != null) readyToUse = true;

        if (!readyToUse){
            Toast.makeText(activity, "广告正在加载,请稍等...", Toast.LENGTH_SHORT).show();
            loadRewardVideo();
        }
        return readyToUse;
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
        // No reload follows a load error; the next attempt comes from hasRewardVideo, a close or
        // onAdError.
        rewardIsLoading = false;
        // 返回脚本
        AdsCallbackCenter.sendMessageToEngine("REWARD_FAILED");
        Util.printLog("Unity==oppo==reward","onAdFailed==" + mmAdError);
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
        Util.printLog("Unity==oppo==reward", "onAdReady");
        rewardIsLoading = false;

        // 返回脚本
        AdsCallbackCenter.sendMessageToEngine("REWARD_LOADED");
        // The engine gets REWARD_LOADED before the field is set, but both happen in the same
        // callback.
        rewardVideoAd = mmRewardVideoAd;
    }

    @Override
    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {

        //广告成功展示回调
        EventManager.instance.onRewardVideoOpen();
        AdsCallbackCenter.sendMessageToEngine("REWARD_OPEN");
    }

    @Override
    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
        // 返回脚本
        AdsCallbackCenter.sendMessageToEngine("REWARD_CLICK");
        //广告点击回调
    }

    @Override
    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
        rewardIsLoading = false;
        AdsCallbackCenter.sendMessageToEngine("REWARD_FAILED");
        //广告错误回调
        Util.printLog("Unity==oppo==reward","onAdFailed==" + mmAdError);
        // An error during play clears the loading flag, so this reload is not skipped.
        loadRewardVideo();
    }

    @Override
    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
        //广告关闭回调
        AdsCallbackCenter.sendMessageToEngine("REWARD_CLOSE");
       // Reloading after a close destroys the video that was just shown.
       loadRewardVideo();
    }

    @Override
    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
        //广告获取奖励回调
        EventManager.instance.onRewardVideoImpression();

    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
        //广告跳过回调
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
        AdsCallbackCenter.sendMessageToEngine("REWARD_COMPLETE");
        //广告视频播放结束回调
    }

}
