/*
 * Drives UnityPlayerActivity and its ads through the placeholder ad classes, judging each step by
 * host.engine(), the messages the engine heard in order, each in the form that engine(message)
 * builds. Every test first runs openMainScreen, which waits for REWARD_LOADED. It then calls
 * engine-facing methods through host.call, taps placeholder buttons such as 关闭, and checks the
 * messages, the shown texts or the open dialog. Two tests build Inter and Reward directly in order
 * to report failures into them.
 */
package com.pelvenia.color.paint.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.example.feature_xiaomi.Inter;
import com.example.feature_xiaomi.Reward;
import com.priletec.ads.AdsCallbackCenter;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class MainScreenAdsTest extends AppTest {

    /**
     * Matches the text that UnityPlayer.UnitySendMessage logs, object.method(message), so results
     * can be compared with host.engine() entries.
     */
    private static String engine(String message) {
        return AdsCallbackCenter.ENGINE_OBJECT + "." + AdsCallbackCenter.ENGINE_METHOD + "(" + message + ")";
    }

    /** The main screen as the splash starts it, once the ads are set up. */
    private void openMainScreen() {
        host.start(new Intent(host.app, UnityPlayerActivity.class));
        // REWARD_LOADED is taken as the sign that the ads are set up; tests that count it later
        // include this first one.
        assertTrue(host.waitFor(() -> host.engine().contains(engine("REWARD_LOADED"))));
    }

    /**
     * Looks for each message only after the previous match. With heard [A, X, B] and messages A,
     * B: A is found at 0, so from becomes 1; B is found at 1 in the rest [X, B], so from becomes
     * 3. Other messages may come in between, and the first message must be present for from to
     * exceed 0.
     */
    private void assertEngineHeardInOrder(String... messages) {
        List<String> heard = host.engine();
        int from = 0;
        for (String message : messages) {
            from = heard.subList(from, heard.size()).indexOf(engine(message)) + from + 1;
            assertTrue(message + " in " + heard, from > 0);
        }
    }

    @Test
    public void mainScreenHostsThePlayerAndTellsTheEngineSplashFailed() {
        openMainScreen();
        assertTrue(host.texts(true).contains("Unity"));
        // Opened directly rather than through the splash, the first message the engine hears is
        // SPLASH_FAILED; the "Unity" text is the player's placeholder view.
        assertEquals(engine("SPLASH_FAILED"), host.engine().get(0));
    }

    @Test
    public void bannerShowsThenPausesAfterTheUserClosesIt() throws Exception {
        openMainScreen();
        host.call("showBanner", "true");
        host.settle(100);
        // 横幅广告 is the placeholder banner's label, put into the banner container on show.
        assertTrue(host.texts(true).contains("横幅广告"));
        assertEngineHeardInOrder("BANNER_LOADED", "BANNER_IMPRESSION");
        // Tapping 关闭 removes the banner, and showBanner false afterwards must not bring it back;
        // BANNER_LOADED heard exactly once shows that the second call did not load again.
        host.tap("关闭");
        host.call("showBanner", "false");
        host.settle(100);
        assertFalse(host.texts(true).contains("横幅广告"));
        assertEquals(1, Collections.frequency(host.engine(), engine("BANNER_LOADED")));
    }

    @Test
    public void interstitialOpensAndCloses() throws Exception {
        openMainScreen();
        assertEquals(true, host.call("hasInterstitial"));
        host.call("showInterstitial", "level");
        host.settle(100);
        // 插屏广告 labels the interstitial's placeholder dialog; closing it dismisses the dialog, so
        // host.dialog() is null afterwards.
        assertTrue(host.texts(false).contains("插屏广告"));
        host.tap("关闭");
        host.settle(100);
        assertNull(host.dialog());
        assertEngineHeardInOrder("INTERSTITIAL_OPEN", "INTERSTITIAL_CLOSE");
    }

    @Test
    public void rewardVideoRunsToTheEnd() throws Exception {
        openMainScreen();
        assertEquals(true, host.call("hasRewardVideo"));
        host.call("showRewardVideo", "tips");
        host.settle(100);
        // One 关闭 tap on the reward placeholder fires completion, reward and close in that order,
        // which gives REWARD_COMPLETE before REWARD_CLOSE.
        host.tap("关闭");
        host.settle(100);
        assertEngineHeardInOrder("REWARD_SHOW", "REWARD_OPEN", "REWARD_COMPLETE", "REWARD_CLOSE");
    }

    @Test
    public void anAdThatFailsWhenShownIsDroppedAndLoadedAgain() throws Exception {
        openMainScreen();
        Inter inter = new Inter(host.current);
        host.settle(100);
        // interAd is private, so it is read by reflection; after a render failure is reported for
        // the ad it held, the field must hold another object.
        Field stored = Inter.class.getDeclaredField("interAd");
        stored.setAccessible(true);
        MMFullScreenInterstitialAd failed = (MMFullScreenInterstitialAd) stored.get(inter);
        inter.onAdRenderFail(failed, 1, "render");
        host.settle(100);
        assertNotSame(failed, stored.get(inter));

        Reward reward = new Reward(host.current);
        host.settle(100);
        // Counts REWARD_LOADED before the play error, which is reported with a null ad; exactly
        // one more afterwards shows the video was loaded again.
        int loads = Collections.frequency(host.engine(), engine("REWARD_LOADED"));
        reward.onAdError(null, new MMAdError(1, "play"));
        host.settle(100);
        assertEquals(loads + 1, Collections.frequency(host.engine(), engine("REWARD_LOADED")));
    }

    @Test
    public void backKeyAsksToExitAndConfirmEndsTheProcess() {
        openMainScreen();
        // Only ACTION_DOWN is sent; the exit prompt's 退出 button then ends the process, which
        // ShadowProcess records.
        host.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.tap("退出");
        host.settle(100);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backKeyDuringAGameGoesToThePlayer() throws Exception {
        openMainScreen();
        host.call("startGame");
        host.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // During a game the back key goes to the player, so no dialog is open after exitGame.
        host.call("exitGame");
        assertNull(host.dialog());
    }

    @Test
    public void hasInterstitialAnswersOnceIn30Seconds() throws Exception {
        openMainScreen();
        assertEquals(true, host.call("hasInterstitial"));
        // A second ask right after the first gets false, since it falls within the 30 seconds.
        assertEquals(false, host.call("hasInterstitial"));
    }

    @Test
    public void remoteConfigTurnsInterstitialsOff() throws Exception {
        // Both configs must turn interstitials off: one lists 北京 in iC with aev 10, the other
        // lists only 上海 with aev 9. Each runs after freshApp with its own config, which is also
        // the assertion message so that a failure names it.
        for (String config : new String[]{"{\"iC\": \"上海,北京\", \"aev\": 10}", "{\"iC\": \"上海\", \"aev\": 9}"}) {
            freshApp();
            serve(REMOTE_CONFIG, config);
            openMainScreen();
            assertEquals(config, false, host.call("hasInterstitial"));
            host.call("showInterstitial", "level");
            host.settle(100);
            assertNull(config, host.dialog());
        }
    }

    @Test
    public void hasRewardVideoToastsWhileNothingIsLoaded() {
        openMainScreen();
        Reward reward = new Reward(host.current);
        // Asked before the main looper has run since construction, the new Reward has nothing
        // loaded, so it answers false and shows the loading toast.
        assertFalse(reward.hasRewardVideo());
        assertEquals("广告正在加载,请稍等...", ShadowToast.getTextOfLatestToast());
    }
}
