/*
 * Connects the host activity to the MiCommplatform account SDK and the MiMoNewSdk ad mediation SDK
 * through one lazily created shared instance. initAds must run first: it records user consent,
 * starts login and initializes ads. Only after that init succeeds does a one-off background task
 * read a remote config into ignoredMistakeClick, then create the banner, reward and interstitial
 * objects on the UI thread. Until then those fields are null, so the show and has methods do
 * nothing or return false. Banner display and interstitial checks are rate-limited by timestamps
 * kept in the instance.
 */
package com.priletec.ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.example.BeanRemoteConfig;
import com.example.feature_xiaomi.Banner;
import com.example.feature_xiaomi.Inter;
import com.example.feature_xiaomi.R;
import com.example.feature_xiaomi.Reward;
import com.example.feature_xiaomi.Util;
import com.google.gson.Gson;
import com.library.feature_apt.PowerNet;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdsManager {

    /**
     * Created on the first call to instance() and never reset.
     */
    private static AdsManager instance;
    /**
     * Set from the remote config on a worker thread. While true, hasInterstitial returns false and
     * showInterstitial does nothing; banner and reward calls ignore it.
     */
    private boolean ignoredMistakeClick;
    /**
     * Set together with bannerCloseClickTime by a close click; showBanner compares against both
     * and clears this once 30 s have passed.
     */
    private boolean isBannerCloseClick;
    private long bannerCloseClickTime;

    private Banner banner;
    private Reward reward;
    private Inter inter;
    /**
     * Time of the last interstitial check that got past the 30 s window; it starts at 0, so the
     * first check is not blocked by the window.
     */
    private long interstitialCheckTime;
    public static AdsManager instance() {

        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void showAppDialog(boolean cancel) {

    }

    public void onDestroy(Activity unityPlayerActivity) {
        // The exit callback ends the process only for the confirm code; any other code returns
        // without action and leaves the app running.
        MiCommplatform.getInstance().miAppExit(unityPlayerActivity, (int code) -> {
            // 10001: 用户确认退出
            if (code == 10001) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    public void initSdk(Application application) {

    }

    public void setAdSoundEnable(boolean show) {}

    public void loadNativeAd(Activity unityPlayerActivity, double ratio, double bottom) {

    }

    public void showNativeAd(Activity unityPlayerActivity, double ratio, double bottom, ViewGroup parent) {

        Util.printLog("Ads==showNativeAd");
    }

    public boolean hasNative() {
        return false;
    }

    public void hideNative() {
        Util.printLog("Ads==hideNative");
    }

    //点击关闭banner后30秒内不再展示
    public void toCloseBannerClick() {
        isBannerCloseClick = true;
        bannerCloseClickTime = System.currentTimeMillis();
    }

    protected void showBanner(Activity mainActivity, boolean showAtTop) {
        // Calls within 30 s of a close click are skipped; the first call after that clears the flag.
        if (isBannerCloseClick && System.currentTimeMillis() - bannerCloseClickTime < 30_000) {
            return;
        }
        isBannerCloseClick = false;
        // banner is null until ad init succeeds, so calls before then are dropped, not queued.
        if (banner != null) {
            banner.showBanner(showAtTop);
        }
    }

    public void hideBanner() {

        Util.printLog("Unity==CJY==ad", "hideBanner");
        if (banner != null) {
            banner.hideBanner();
        }
    }

    public boolean hasInterstitial(Activity act) {
        // This test comes before the timestamp update, so while interstitials are suppressed the
        // 30 s window does not advance.
        if(ignoredMistakeClick){
            return false;
        }
        // Checking counts as a use. interstitialCheckTime is stamped only when a check gets this
        // far, so a second call within 30 s returns false even with an ad ready.
        if (System.currentTimeMillis() - interstitialCheckTime < 30_000) {
            return false;
        }
        interstitialCheckTime = System.currentTimeMillis();
        Util.printLog("Unity==CJY==ad", "hasInterstitial");
        // A null inter still uses up the 30 s window, because the stamp was set above.
        if (inter != null) {
            return inter.hasInter();
        }
        return false;
    }

    public void showInterstitial(Activity mainActivity, String round) {

        // Unlike hasInterstitial, showing is not limited by the 30 s window; only the suppression
        // flag or a null inter stops it.
        if(ignoredMistakeClick){
            return;
        }
        Util.printLog("Unity==CJY==ad", "showInterstitial");
        if (inter != null) {
            inter.showInter();
        }
    }

    public boolean hasRewardVideo(Activity act) {

        // Returns false until initAds has created the reward object.
        if (reward != null) {
            return reward.hasRewardVideo();
        }
        return false;
    }

    void showAdByType(String type, String pidName) {

        // Both showAdByType overloads only log their arguments and show no ad.
        Util.printLog("Unity==CJY==showAdByType", type + "==" + pidName);
    }

    public void showAdByType(int type, String feature, int year, int month, String extra) {

        Util.printLog("Unity==CJY==showAdByType", type + "==" + feature + "==" + year + "==" + month + "==" + extra);
    }

    void showRewardVideo(Activity mainActivity, String pid) {

        Util.printLog("Unity==CJY==ad", "showRewardVideo");
        // The pid is passed on to the reward object unchanged; a null reward means init has not
        // completed.
        if (reward != null) {
            reward.showRewardVideo(mainActivity,pid);
        }
    }

    //region reyun
    public void setReYunResult(String result) {
    }

    void getReYunId() {
    }
    //endregion

    public void initAds(Activity unityPlayerActivity) {
        Util.printLog("XM sdk ");
        MiCommplatform.getInstance().onUserAgreed(unityPlayerActivity);
        // Login does not block: the ad SDK init below starts without waiting for the login result,
        // so login outcome does not affect ads.
        logIn(unityPlayerActivity);
        // App id and name come from string resources; debug and staging are both off in the config
        // passed to the SDK.
        MiMoNewSdk.init(unityPlayerActivity, unityPlayerActivity.getString(R.string.app_id), unityPlayerActivity.getString(R.string.app_name),
                new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .setStaging(false)
                        .build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        Util.printLog("XM sdk initSuc");
                        // A single-thread executor runs the config fetch off the UI thread;
                        // shutdown right after submit still lets that one task finish, then frees
                        // the thread.
                        ExecutorService executor = Executors.newFixedThreadPool(1);
                        executor.submit(()->{
                            String url = unityPlayerActivity.getString(R.string.remote_config_url);
                            String result = PowerNet.fetchUrlContent(url);
                            // An empty fetch result skips parsing and leaves ignoredMistakeClick
                            // unchanged, but the ad objects are still created below.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    // Parse or field errors are swallowed; if one happens after
                                    // the flag was assigned, that assignment stays.
                                    BeanRemoteConfig config = new Gson().fromJson(result, BeanRemoteConfig.class);
                                    ignoredMistakeClick = PowerNet.ignoreMistakeClick(config.iC);
                                    // A build whose version code exceeds config.aev forces
                                    // suppression on: version code 12 with aev 10 gives true
                                    // whatever iC said.
                                    if(Util.getPackageVersionCode(unityPlayerActivity) > config.aev){
                                        ignoredMistakeClick = true;
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // The ad objects are built only after the config step ends, so the
                            // flag is already decided when inter first exists.
                            unityPlayerActivity.runOnUiThread(()->{
                                Util.printLog("XM sdk initSuc");
                                banner= new Banner(unityPlayerActivity);
                                reward = new Reward(unityPlayerActivity);
                                inter = new Inter(unityPlayerActivity);
                            });

                        });
                        executor.shutdown();
                    }

                    @Override
                    public void onFailed(int code) {
                        Util.printLog("XM sdk initSuc");

                    }
                }
        );
    }

    private void logIn(Activity act) {
        // The callback reads account fields only on success and stores nothing; nothing else in
        // this class depends on login.
        MiCommplatform.getInstance().miLogin(act, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                // 0: 登录成功
                if (code == 0) {
                    miAccountInfo.getUid();
                    miAccountInfo.getSessionId();
                }
            }
        });
    }
}
