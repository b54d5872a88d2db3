/*
 * Hosts the Unity player view and forwards lifecycle, focus, key, touch and memory events to it.
 * It also exposes public methods that nothing in this class calls, so they are reached from
 * outside it. These cover sharing, store pages, deep links, a purchase indicator, settings pages
 * and saving media to the album. onCreate reads the flag stored by SplashActivity to decide
 * whether UnionManager.logIn runs. Shared state: mWebLinkData is set once in onCreate and consumed
 * by getWebLinkData. isInterGame and timer are toggled by startGame and exitGame and consulted by
 * back-key handling and onDestroy.
 */
package com.pelvenia.color.paint.cn;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvenia.color.paint.cn.social.ShareUtil;
import com.pelvenia.color.paint.cn.thirdparty.SPFUtils;
import com.pelvenia.color.paint.cn.utility.AdChannelUtil;
import com.reyun.tracking.sdk.Tracking;
import com.priletec.ads.AdsCallbackCenter;
import com.priletec.analytics.Analytics;
import com.priletec.tools.CommonUtils;
import com.priletec.tools.FileUtils;
import com.priletec.tools.SingleMediaScanner;
import com.dalrevex.UnionManager;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents, Analytics.AdsReYunCallback {
    /**
     * Created in onCreate. Every lifecycle and input override dereferences it, so it must exist
     * before those callbacks run.
     */
    protected UnityPlayer mUnityPlayer;
    private ViewGroup mUnityRoot;
    private static final String TAG = "CJY==";
    /**
     * Cleared in onStop only when no foreground process of this package remains.
     */
    private boolean mIsActive;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * web 之类的链接都记录在这里面
     */
    private String mWebLinkData;
    /**
     * Made visible by startPay and hidden again on the next onResume.
     */
    private ProgressBar mPurchasePb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Analytics.instance().setReYunCallback(this);

        // The arguments are passed through updateUnityCommandLineArguments and written back into
        // the intent before UnityPlayer is constructed, so the player sees the updated value.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        setContentView(R.layout.activity_main);

        mPurchasePb = findViewById(R.id.purchase_pb);

        mUnityRoot = findViewById(R.id.unity_root);

        mUnityPlayer = new UnityPlayer(this, this);
        // Index 0 places the player under the root's other children, so overlays such as the
        // purchase progress bar draw on top.
        mUnityRoot.addView(mUnityPlayer, 0);
        mUnityPlayer.requestFocus();

        //deepLink处理
        disposeDeepLink();

        UnionManager.init(this);
        // The flag comes from SplashActivity.requestControl. Login happens only when it is false,
        // which includes an empty config response.
        if (!SPFUtils.getIsWeekOpen(this)) {
            UnionManager.logIn(this);
        }
    }


    /**
     * Uses runOnUiThread, so it can be called from a non-UI thread.
     */
    private void onClickFeedBackBtn(String[] args) {

        runOnUiThread(() -> Toast.makeText(UnityPlayerActivity.this, "如果遇到任何问题,请发送邮件至：feedback@mail.example", Toast.LENGTH_LONG).show());
    }


    @Override
    protected void onStop() {
        super.onStop();
        // onStop also fires when another activity of this app covers this one. The foreground
        // check keeps mIsActive set in that case.
        if (!isAppOnForeground()) {
            mIsActive = false;
        }
    }

    /**
     * 判断应用是否在前台运行
     *
     * @return true在前台，false在后台
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        /**
         * 获取Android设备中所有正在运行的App
         */
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list is treated as "not in foreground".
        if (appProcesses == null)
            return false;

        // Matches the process named exactly like the package, so only the main process counts.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    public int checkDyInstall() {
        // Returns int 1/0 instead of boolean. checkQQInstall and openUrlScheme follow the same
        // convention.
        return ShareUtil.isAppExist(this, "com.ss.android.ugc.aweme") ? 1 : 0;
    }

    public int openUrlScheme(String packageName, String url) {

        // Returns 0 when the package is missing or startActivity throws, for example when no
        // activity handles the URI. Returns 1 only after a successful launch.
        if (ShareUtil.isAppExist(this, packageName)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                return 1;
            } catch (Exception e) {
                return 0;
            }

        }
        return 0;
    }


    public void sendEmail(String toEmailAdress, String subject, String body) {
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        // The player is destroyed first. Then pending handler posts and the game timer are
        // cleared, so no queued work runs after destruction.
        this.mUnityPlayer.destroy();
        mHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
        Tracking.exitSdk();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        this.mUnityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();

        // Hides the indicator that startPay showed once the activity comes back, for example from
        // a payment screen.
        if (null != mPurchasePb && mPurchasePb.getVisibility() == View.VISIBLE) {
            mHandler.post(() -> mPurchasePb.setVisibility(View.GONE));
        }

        this.mUnityPlayer.resume();


        // Sent on every resume, including the first one after onCreate.
        AdsCallbackCenter.sendMessageToEngine("SPLASH_FAILED");
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded to the player. Other levels reach only
        // super.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            this.mUnityPlayer.lowMemory();
        }
    }

    // This ensures the layout will be correct.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // For some reason the multiple keyevent type is not supported by the ndk.
    // Force event injection by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE goes straight to the player. Other actions take normal dispatch and end
        // in onKeyDown or onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return this.mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    /**
     * True between startGame and exitGame. Decides whether back is handed to Unity.
     */
    private boolean isInterGame = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always forwarded for channel "twothreethree". For other channels it is forwarded
        // only while in a game, and otherwise it calls UnionManager.onDestroy. Every key returns
        // true, so non-back key-downs are consumed without reaching Unity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.equals(UrlUtil.getChannelName(this), "twothreethree")) {
                return this.mUnityPlayer.injectEvent(event);
            }
            if (isInterGame) {
                return this.mUnityPlayer.injectEvent(event);

            }
            UnionManager.onDestroy(this);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    /*API12*/
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }


    public void startWeb(String type, String url) {
        mHandler.post(() -> {
            //unity侧没有处理
        });
    }


    /**
     * 根据module 打开商店
     *
     * @param type 模块
     */
    public void startShop(String type) {
        AdChannelUtil.openShop(this,type);
    }

    public String checkStore(String type) {
        return AdChannelUtil.checkStore(UnityPlayerActivity.this, type);
    }

    public void startStoreReview() {
        AdChannelUtil.checkStoreReview(this);
    }

    public void startShare(String value) {
        logE(TAG + "share", value);
        // The toast is shown only for result code 1. It is posted to the main handler because the
        // callback thread is not guaranteed.
        ShareUtil.startShare(UnityPlayerActivity.this, value, (code, msg) -> {
            if (code == 1) {
                mHandler.post(() -> Toast.makeText(UnityPlayerActivity.this, msg, Toast.LENGTH_LONG).show());
            }

        });
    }


    public void WechatLogin() {

    }

    public int checkQQInstall() {
        return ShareUtil.isAppExist(this, "com.tencent.mobileqq") ? 1 : 0;
    }

    public int checkWXInstall() {
        return 0;
    }

    public void joinQQGroup(String value) {
        logE(TAG + "joinQQ", value);
    }

    /**
     * deep link处理
     */
    public void disposeDeepLink() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri uri = intent.getData();

        if (Intent.ACTION_VIEW.equalsIgnoreCase(action) && uri != null) {
            logE(TAG + "deepLink==uri", uri.toString());
            // Only VIEW intents whose host is "colorbynumber" (case-insensitive) are kept. Others
            // are ignored.
            if ("colorbynumber".equalsIgnoreCase(uri.getHost())) {
                //Dee Link,合法.
                mWebLinkData = uri.toString();
            }


        }
    }

    /**
     * 获取deep link信息
     */
    public String getWebLinkData() {
        //为空的时候直接退出返回给unity
        if (TextUtils.isEmpty(mWebLinkData)) {
            return "";
        }
        String cacheStr = mWebLinkData;
        //一次性生效，防止出现打开游戏就跳转，然后一直处于弹窗阶段
        mWebLinkData = "";
        return cacheStr;
    }


    public void DouYinLogin() {

    }

    /**
     * 获取抖音的token
     */
    public void getDouyinAuthData() {

    }

    public int CheckPayInstall(String name, String productId) {
        return 0;
    }

    /**
     * 支付信息
     */
    public void startPay(String platform, String productId) {


        try {
            logE("Unity", "startPay==" + platform + " " + productId);

            // Only shows the indicator. onResume hides it.
            mHandler.post(() -> mPurchasePb.setVisibility(View.VISIBLE));

        } catch (Exception e) {

        }

    }

    public void logAdjustEvent(String token) {

    }

    public void uploadAdjustUserDataToServer(String field, String value) {

    }

    public void startGame() {
        isInterGame = true;
        // Cancelling the previous timer stops repeated startGame calls from stacking timers.
        if (timer != null) {
            timer.cancel();
        }
        Log.d("ads", "st artgame1");
        // Channel "twothreethree" ticks immediately, others after 30000 ms. Both repeat every
        // 90000 ms, and each tick only logs.
        if (TextUtils.equals(UrlUtil.getChannelName(this), "twothreethree")) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.d("ads", "startgame");
                }
            }, 0, 90000);
        } else {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.d("ads", "startgame");
                }
            }, 30000, 90000);
        }


    }

    public void exitGame() {
        isInterGame = false;
        if (timer != null) {
            timer.cancel();
            // Nulling lets onDestroy skip it and shows that no timer is running.
            timer = null;
        }
        Log.d("ads", "exitGame");
    }

    Timer timer;

    public void logE(String from, Object info) {
    }

    public void qqLogin() {

    }


    public void onClickSettingPolicy(String[] arr) {
        UrlUtil.openUrl(UrlUtil.getUrlForPrivacyPolicy(this), this);
    }

    public void onClickSettingFeedback(String[] arr) {
        // The two listed channel names get one contact address and all others get the default.
        // Unlike onClickFeedBackBtn, the toast is created on the calling thread, which must have a
        // Looper.
        switch (UrlUtil.getChannelName(this)) {
            case "xiaomi":
            case "oppo":
                Toast.makeText(UnityPlayerActivity.this, "请联系：feedback@mail.example", Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(UnityPlayerActivity.this, "请联系：service@support.example", Toast.LENGTH_LONG).show();

        }
    }

    public void onClickSettingTerms(String[] arr) {
        UrlUtil.openUrl(UrlUtil.getUrlForTermOfUse(this), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, with the Unity root view, is handed to UnionManager after super.
        UnionManager.onActivityResult(mUnityRoot, this, requestCode, resultCode, data);
    }


    private void quitGame(String[] args) {
    }

    /**
     * Unlike SplashActivity's version, this leaves the activity running.
     */
    public void startSettingPage() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * send unity
     *
     * @param objectName
     * @param methodName
     * @param params
     */
    private static void sendUnityMessage(String objectName, String methodName, String params) {
        // An empty object or method name sends nothing. The method is looked up by reflection on
        // each call, and any lookup or invoke failure is swallowed, so the receiver simply gets no
        // message.
        if (objectName.length() != 0 && methodName.length() != 0) {
            try {
                Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                Method funcMethod = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
                funcMethod.invoke(null, objectName, methodName, params);
            } catch (Exception e) {
                return;
            }

        }
    }

    /**
     * Returns 0 on success and -1 on any exception. Copies in 1024-byte chunks until read returns
     * no more data. Both streams close through try-with-resources.
     */
    private static int copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return 0;
        } catch (Exception e) {
            return -1;

        }
    }

    /**
     * save
     *
     * @param objectName
     * @param methodName
     * @param context
     * @param path
     * @param type
     */
    public static void saveToAlbumV2(String objectName, String methodName, Context context, String path, int type) {
        // Above API 28: FileUtils saves the file and replies "0", but a type other than 0 or 1
        // sends no reply. Up to API 28: the file is copied to the external storage root and
        // replies "0", or "2" if the copy fails. Without permission, no reply is sent on either
        // branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

            if (CommonUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (type == 0) {
                    FileUtils.saveImage(context, new File(path));
                    sendUnityMessage(objectName, methodName, "0");
                } else if (type == 1) {
                    FileUtils.saveVideo(context, new File(path));
                    sendUnityMessage(objectName, methodName, "0");
                }
            } else {
                CommonUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            if (CommonUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Example: path ".../cache/shot.png" copies to the external storage root as
                // "/shot.png".
                File albumDst = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Uri.parse(path).getLastPathSegment());
                File src = new File(path);

                ArrayList<String> paths = new ArrayList<>();
                ArrayList<String> types = new ArrayList<>();

                if (copyFile(src, albumDst) == 0) {
                    paths.add(albumDst.getAbsolutePath());
                    if (type == 0) {
                        // Any type other than 0 is tagged "video/mp4" here, unlike the other
                        // branch, which ignores unknown types.
                        types.add("image/png");
                    } else {
                        types.add("video/mp4");
                    }

                    // The media scan makes the copied file visible to gallery apps.
                    new SingleMediaScanner(context, paths, types).scanFile();

                    sendUnityMessage(objectName, methodName, "0");
                } else {
                    sendUnityMessage(objectName, methodName, "2");
                }
            } else {
                CommonUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }


    /**
     * 通知unity保存成功
     *
     * @param objectName
     * @param methodName
     * @param context
     * @param path
     * @param type
     */
    public void saveToAlbum(String objectName, String methodName, Context context, String path, int type) {
        // On API 29 and up, the album URI is cached per source path in ShareUtil.mSharePath, so
        // saving the same path again inserts nothing. The reply is always "0". Called from here,
        // saveToAlbumV2 only sees API 28 or lower, so its above-28 branch is reached only through
        // direct calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!ShareUtil.mSharePath.containsKey(path)) {
                String uri = ExtensionUtil.insert2Album(context, path);
                ShareUtil.mSharePath.put(path, uri);
            }
            UnityPlayer.UnitySendMessage(objectName, methodName, "0");
        } else {
            saveToAlbumV2(objectName, methodName, context, path, type);
        }
    }


    @Override
    public void onUnityPlayerUnloaded() {
        // When Unity unloads, the task is moved to the background instead of being finished.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {

    }

    @Override
    public void onReYunResult(String value) {
    }

    /**
     * ============================unity提供的方法 勿动！=====================================================
     */
    private String retrivePolicyUrl(String[] arr) {
        // Ignores its argument and always returns the same fixed policy URL.
        return "https://cdn.policy.example/document/bubblecoloring/privacyPolicy.html";
    }

    public boolean hasIntersPage(long currentTime) {
        return false;
    }

    /**
     * Unity command line arguments can be extracted from Intent,
     * but the purpose of this method is to modify to update arguments if needed.
     * <p>
     * <p>
     * For more details take a look at Unity's documentation UnityPlayer.UnitySendMessage(string, string, string)
     *
     * @param unityArgs Unity command line arguments.
     * @return Updated Unity command line arguments or null.
     * @see UnityPlayer#UnitySendMessage(String, String, String)
     */
    protected String updateUnityCommandLineArguments(String unityArgs) {
        // Returns its input unchanged. A subclass can override it to alter the arguments before
        // the player is created.
        return unityArgs;
    }
}
