/*
 * Drives the main activity's engine-facing methods through host.call, then checks what reached the
 * outside: intents handed to other apps, toasts, engine messages and content-resolver inserts.
 */
package com.pelvenia.color.paint.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.pelvenia.color.paint.cn.social.ShareUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class EngineCallsTest extends AppTest {

    private String picture() throws Exception {
        File picture = new File(host.app.getCacheDir(), "picture.png");
        // The content only has to exist; saveToAlbum checks isFile and copies the bytes as they
        // are.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return picture.getPath();
    }

    private Intent lastOutside() {
        // The most recent intent handed to another app; this throws when there is none.
        return host.outside.get(host.outside.size() - 1);
    }

    @Test
    public void shareSendsAChooserWithThePictureUri() throws Exception {
        host.start(new Intent(host.app, UnityPlayerActivity.class));
        String path = picture();
        host.call("startShare", path);
        host.settle(100);
        // The recorded intent is the chooser, and the actual send intent is nested inside it as
        // EXTRA_INTENT.
        Intent send = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // Matching the map entry shows that the share cached the album uri for this path.
        assertEquals(ShareUtil.mSharePath.get(path), uri.toString());
        assertTrue(uri.toString().startsWith("content://media/"));

        // A missing file makes insert2Album return null, so the failure path runs.
        host.call("startShare", new File(host.app.getCacheDir(), "missing.png").getPath());
        host.settle(100);
        assertEquals("分享失败，图片不存在", ShadowToast.getTextOfLatestToast());
        // Still one: the failed share handed no intent to another app.
        assertEquals(1, host.outside.size());
    }

    @Test
    public void saveToAlbumInsertsOnceAndTellsTheEngine() throws Exception {
        host.start(new Intent(host.app, UnityPlayerActivity.class));
        String path = picture();
        host.call("saveToAlbum", "Gallery", "OnSaved", path, "0");
        host.call("saveToAlbum", "Gallery", "OnSaved", path, "0");
        // Two saves of the same path insert only once, yet the engine is told both times, in the
        // form object.method(message).
        assertEquals(1, shadowOf(host.app.getContentResolver()).getInsertStatements().size());
        assertEquals(2, java.util.Collections.frequency(host.engine(), "Gallery.OnSaved(0)"));
    }

    @Test
    public void installedAppChecksAndOpeningAnotherAppsLink() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering the package info makes getPackageInfo succeed for that name, so the app sees
        // it as installed.
        shadowOf(host.app.getPackageManager()).installPackage(qq);
        host.start(new Intent(host.app, UnityPlayerActivity.class));
        assertEquals(1, host.call("checkQQInstall"));
        assertEquals(0, host.call("checkDyInstall"));
        // A link for a package that isn't installed returns 0 and hands out no intent.
        assertEquals(0, host.call("openUrlScheme", "com.ss.android.ugc.aweme", "snssdk1128://feed"));
        assertEquals(1, host.call("openUrlScheme", "com.tencent.mobileqq", "mqqapi://card/show_pslcard"));
        host.settle(100);
        assertEquals(Uri.parse("mqqapi://card/show_pslcard"), lastOutside().getData());
    }

    @Test
    public void storePageOpensAndStoreCheckAsksThePackageManager() throws Exception {
        host.start(new Intent(host.app, UnityPlayerActivity.class));
        Uri page = Uri.parse("market://details?id=com.pelvenia.color.paint.cn");
        // Before any resolve info exists, resolveActivity finds nothing, so the answer is "0".
        assertEquals("0", host.call("checkStore", "xiaomi"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.xiaomi.market";
        store.activityInfo.name = "com.xiaomi.market.ui.AppDetailActivity";
        // Resolve info registered for this exact intent lets checkStore answer "1".
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), store);
        assertEquals("1", host.call("checkStore", "xiaomi"));
        host.call("startShop", "xiaomi");
        host.settle(100);
        assertEquals(page, lastOutside().getData());
        host.call("startStoreReview");
        host.settle(100);
        // The review call records a second intent that opens the same store page.
        assertEquals(2, host.outside.size());
        assertEquals(page, lastOutside().getData());
    }

    @Test
    public void settingsOpenTheChannelsPagesAndFeedbackContact() throws Exception {
        host.start(new Intent(host.app, UnityPlayerActivity.class));
        host.call("onClickSettingPolicy");
        host.settle(100);
        assertEquals("https://docs.example/document/bubblecoloring/privacyPolicy.html", lastOutside().getDataString());
        host.call("onClickSettingTerms");
        host.settle(100);
        assertEquals("https://docs.example/document/bubblecoloring/terms-of-use.html", lastOutside().getDataString());
        host.call("onClickSettingFeedback");
        // Feedback shows a toast instead of handing an intent to another app.
        assertEquals("请联系：feedback@mail.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deepLinkIsHandedOnceAndOtherHostsAreNotKept() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("paopaocolor://colorbynumber/picture?id=7"));
        // Finds the activity whose intent filter takes this link, because start needs an explicit
        // component.
        ResolveInfo target = host.app.getPackageManager().resolveActivity(link, 0);
        host.start(link.setClassName(target.activityInfo.packageName, target.activityInfo.name));
        assertEquals("paopaocolor://colorbynumber/picture?id=7", host.call("getWebLinkData"));
        // A second read returns "", so the link is handed over only once.
        assertEquals("", host.call("getWebLinkData"));

        // A link with another host, sent to the main activity, is not kept.
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("paopaocolor://other/picture?id=7"))
                .setClass(host.app, UnityPlayerActivity.class));
        assertEquals("", host.call("getWebLinkData"));
    }

    @Test
    public void purchaseBarShowsUntilTheNextResume() throws Exception {
        host.start(new Intent(host.app, UnityPlayerActivity.class));
        View bar = host.current.findViewById(R.id.purchase_pb);
        host.call("startPay", "xiaomi", "gems_100");
        host.settle(100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Pausing and then resuming through the controller is the return to the screen that hides
        // the bar.
        host.controller.pause().resume();
        host.settle(100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
