/*
 * Shows the splash logo, asks for consent through a popup on API 23 and up, then initializes the
 * ad SDK and fetches a remote weekly config before opening UnityPlayerActivity. On first launch
 * the popup waits for a click. Once consent is stored, later launches show the popup and dismiss
 * it automatically after 2.5 seconds. requestControl turns the fetched config into one boolean
 * stored through SPFUtils, which UnityPlayerActivity reads at startup. Every path that continues
 * runs initDelaySdk before requestControl.
 */
package com.pelvenia.color.paint.cn;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pelvenia.color.paint.cn.bean.WeekBean;
import com.pelvenia.color.paint.cn.thirdparty.SPFUtils;
import com.pelvenia.color.paint.cn.view.PermissionAccessPop;
import com.google.gson.Gson;
import com.library.feature_apt.PowerNet;
import com.priletec.ads.KKApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SplashActivity extends AppCompatActivity {

    /**
     * Bound to the main looper so the delayed auto-dismiss runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private View root;
    private PermissionAccessPop mPermissionAccessPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        root = findViewById(R.id.unity_root);

        //显示默认的logo
        ImageView logo = findViewById(R.id.icon);
        logo.setImageResource(UrlUtil.getLogo(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // True while consent has never been stored (first launch). Then no timer is posted and
            // startup waits on onClickAllow or onClickReject.
            boolean isShowPermissionPop = !SPFUtils.getShowPermission(this);
            showPermissionPop(isShowPermissionPop);
            if (!isShowPermissionPop) {
                // Returning user: the popup is shown, then after 2500 ms it is dismissed and
                // startup continues exactly as after a click on allow.
                mHandler.postDelayed(() -> {
                    mPermissionAccessPop.dismiss();
                    initDelaySdk();
                    requestControl();
                }, 2500);
            }
        } else {
            initDelaySdk();
            requestControl();
        }


    }

    private void initDelaySdk() {

        KKApplication.initSdk();
    }

    /**
     * 显示权限弹窗
     *
     * @param delay 延迟显示
     */
    private void showPermissionPop(boolean delay) {

        mPermissionAccessPop = new PermissionAccessPop(this, delay);
        mPermissionAccessPop.setClickListener(new PermissionAccessPop.IPermissionAccessListener() {
            @Override
            public void onClickAllow() {
                // Storing true moves every later launch onto the timed auto-dismiss path.
                SPFUtils.setShowPermission(SplashActivity.this, true);
                initDelaySdk();
                requestControl();
            }

            @Override
            public void onClickReject() {
                if (mPermissionAccessPop != null) {
                    mPermissionAccessPop.dismiss();
                }
                // Rejecting skips SDK init and the config fetch, so the app closes without
                // reaching the game.
                finish();
            }
        });
        // Deferred with root.post so it runs after the layout is attached and the decor view can
        // anchor the popup.
        root.post(() -> mPermissionAccessPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0));

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled. It dismisses the popup and follows the same
        // init-and-request path as the allow button.
        if (requestCode == 101) {

            if (mPermissionAccessPop != null) {
                mPermissionAccessPop.dismiss();
            }
            initDelaySdk();
            requestControl();


        }

    }

    //跳转到设置页
    private void startSettingPage() {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    private void requestControl() {
        /**
         * 请求时间管控
         */
        ExecutorService executor = Executors.newFixedThreadPool(1);
        // A single worker runs the fetch off the UI thread. shutdown lets this one queued task
        // finish and then releases the thread. startMain runs after the flag is written, whether
        // parsing succeeded or threw.
        executor.submit(() -> {
            String url = "https://file.config.example/paopaotianse/xiaomi/weekconfig.json";
            String weekPlayRs = PowerNet.fetchUrlContent(url);
            if (!TextUtils.isEmpty(weekPlayRs)) {
                try {
                    Gson gson = new Gson();
                    WeekBean weekBean = gson.fromJson(weekPlayRs, WeekBean.class);
                    // Weekend: the flag copies isopenweek. Weekday: it is false unless isopenBlack
                    // is set; with iscIc set and ignoreMistakeClick(iC) true it is false;
                    // otherwise it equals isInTime(). Example: Tuesday 20:00, isopenBlack true,
                    // iscIc false gives true.
                    if (isWeekend()) {
                        //开啥都行
                        SPFUtils.setIsWeekOpen(SplashActivity.this, weekBean.isIsopenweek());
                    } else {
                        if (weekBean.isIsopenBlack()) {
                            if (weekBean.isIscIc() && PowerNet.ignoreMistakeClick(weekBean.getiC())) {
                                //禁掉条件
                                SPFUtils.setIsWeekOpen(SplashActivity.this, false);
                            } else {
                                // isopenBlack is already known true here, so the stored value is
                                // just isInTime().
                                SPFUtils.setIsWeekOpen(SplashActivity.this, isInTime() && weekBean.isIsopenBlack());
                            }
                        } else {
                            SPFUtils.setIsWeekOpen(SplashActivity.this, false);
                        }
                    }
                } catch (Exception e) {
                    Log.e("remoteConfigError==", "error = " + e.getMessage());
                }
            } else {
                // A null or empty response stores false, the same as a disabled config.
                SPFUtils.setIsWeekOpen(this, false);
            }
            startMain();
        });
        executor.shutdown();
    }

    /**
     * Uses the device's default time zone, so the same moment can be a weekend on one device and a
     * weekday on another.
     */
    private boolean isWeekend() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(Calendar.getInstance().getTime());
        int w = cal.get(Calendar.DAY_OF_WEEK);
        return (w == Calendar.SATURDAY || w == Calendar.SUNDAY);
    }

    /**
     * True from 19:00 to 06:59. Examples: 18:30 is PM but hour 18, so false; 06:59 is AM with hour
     * 6, so true; 07:00 is false. The English locale keeps the marker as literal AM/PM for the
     * contains checks.
     */
    private boolean isInTime() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("aa", Locale.ENGLISH);
        String ampm = formatter.format(currentTime);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (ampm.contains("PM")) {
            if (hour >= 19) {
                return true;
            }
        } else if (ampm.contains("AM")) {
            if (hour < 7) {
                return true;
            }
        }
        return false;
    }

    public void logE(String from, Object info) {
    }

    /**
     * Finishing the splash keeps back navigation from returning to it. alpha_in fades the game
     * screen in.
     */
    private void startMain() {
        Intent intent = new Intent(SplashActivity.this, UnityPlayerActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.alpha_in, 0);
    }
}
