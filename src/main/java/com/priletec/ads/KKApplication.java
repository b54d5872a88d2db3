/*
 * Keeps the Application in a static field during onCreate, so that initSdk can later start the SDK
 * without a context once the user has agreed. A call made before onCreate would pass null.
 */
package com.priletec.ads;

import android.app.Application;

import com.dalrevex.UnionManager;

public class KKApplication extends Application {

    private static KKApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 用户同意隐私政策后初始化sdk
     */
    public static void initSdk() {
        UnionManager.initSdk(instance);
    }
}
