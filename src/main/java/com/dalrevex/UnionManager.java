/*
 * Static bridge between the host activity's lifecycle and two SDK singletons: init and onDestroy
 * pass the activity to the ad manager, and logIn starts the Xiaomi game-center login. initSdk,
 * onResume and onActivityResult accept their calls but do nothing.
 */
package com.dalrevex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.priletec.ads.AdsManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class UnionManager {
    public static void initSdk(Application application){

    }
    public static void init(Activity activity){
        AdsManager.instance().initAds(activity);
    }
    public static void onDestroy(Activity activity) {
        AdsManager.instance().onDestroy(activity);
    }
    public static void onResume(Activity activity) {
    }
    public static void logIn(Activity activity) {
        // The outcome comes back only through this listener's callback, not a return value, so
        // logIn never hands the account to its caller.
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // 0 means the login succeeded; the account values are read but not kept
                if (code == 0) {
                    accountInfo.getUid();
                    accountInfo.getSessionId();
                }
            }
        });
    }

    public static void onActivityResult( View gameView , Activity activity ,  int requestCode , int resultCode ,Intent data){

    }
}
