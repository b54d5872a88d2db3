/*
 * Checks the launch path under Robolectric, from the splash with its consent pop to
 * UnityPlayerActivity, reading the stored consent and week flag through SPFUtils after each run. A
 * first launch waits on the pop, 不同意 finishes the splash with consent still false, and 同意 stores
 * consent, rewrites the week flag and opens the main screen. The week-flag tests serve a JSON
 * config under WEEK_CONFIG before launching and compare the result with what WEEKEND and HOUR
 * predict, so the expected values depend on the day and hour the tests run.
 */
package com.pelvenia.color.paint.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.library.feature_apt.PowerNet;
import com.pelvenia.color.paint.cn.thirdparty.SPFUtils;

import org.junit.Test;

import java.time.Duration;
import java.util.Calendar;

public class LaunchTest extends AppTest {
    /**
     * Taken once from the default Calendar when the class loads: true on Saturday or Sunday.
     */
    private static final boolean WEEKEND = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
            || Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    /**
     * Hour of day, 0 to 23, also taken once when the class loads.
     */
    private static final int HOUR = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

    @Test
    public void firstLaunchShowsLogoAndPopThenWaits() {
        host.launch();
        host.settle(500);
        assertTrue(host.current instanceof SplashActivity);
        assertFalse(host.current.isFinishing());
        // texts(true) lists what the screen shows, here the round icon, and texts(false) lists the
        // pop's texts.
        assertTrue(host.texts(true).contains("[app_icon_round]"));
        assertTrue(host.texts(false).containsAll(java.util.List.of("应用名称：泡泡填色", "同意", "不同意")));
    }

    @Test
    public void rejectFinishesWithoutTheMainScreen() {
        host.launch();
        host.settle(100);
        host.tap("不同意");
        host.settle(500);
        assertTrue(host.current instanceof SplashActivity);
        assertTrue(host.current.isFinishing());
        assertNull(host.pop());
        assertFalse(SPFUtils.getShowPermission(host.app));
    }

    @Test
    public void allowStoresConsentAndWeekFlagThenOpensTheMainScreen() throws Exception {
        // The device is in 北京: on a weekday iscIc with 北京 in iC turns the flag off.
        serve(WEEK_CONFIG, "{\"isopenweek\": true, \"isopenBlack\": true, \"iscIc\": true, \"iC\": \"北京\"}");
        // Seeding the flag with !WEEKEND makes the check below prove that the app rewrote it: on a
        // weekday it goes from true to false, and on a weekend from false to true.
        SPFUtils.setIsWeekOpen(host.app, !WEEKEND);
        host.launch();
        host.settle(100);
        host.tap("同意");
        assertTrue(host.waitFor(() -> host.current instanceof UnityPlayerActivity));
        assertTrue(SPFUtils.getShowPermission(host.app));
        assertEquals(WEEKEND, SPFUtils.getIsWeekOpen(host.app));
        assertNull(host.pop());
    }

    @Test
    public void laterLaunchClosesThePopAfter2500ms() {
        SPFUtils.setShowPermission(host.app, true);
        host.launch();
        // The launch itself moves the clock on by a few frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        // 2400 ms is still inside the 2500 ms window, so the pop is up, without the 同意 button of a
        // first launch; 100 ms more passes the window and the pop is gone.
        assertNotNull(host.pop());
        assertFalse(host.texts(false).contains("同意"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(host.pop());
        assertTrue(host.waitFor(() -> host.current instanceof UnityPlayerActivity));
    }

    private boolean weekFlagFor(String weekConfig, boolean before) throws Exception {
        serve(WEEK_CONFIG, weekConfig);
        // A new host for each call, so each config gets its own launch; consent true skips the
        // pop, and before is the flag's value going in.
        host = new AppHost();
        SPFUtils.setShowPermission(host.app, true);
        SPFUtils.setIsWeekOpen(host.app, before);
        host.launch();
        assertTrue(host.waitFor(() -> host.current instanceof UnityPlayerActivity));
        return SPFUtils.getIsWeekOpen(host.app);
    }

    @Test
    public void weekFlagFollowsWeekendAndWeekdayRules() throws Exception {
        // On a weekday the flag is true only from 19:00 to 06:59, so Tuesday at 20h gives true and
        // Tuesday at 12h gives false; on a weekend it is false. Each call seeds the opposite of
        // what it expects.
        boolean expected = !WEEKEND && (HOUR >= 19 || HOUR < 7);
        // 上海 is not where the device is, so the iC check does not turn the flag off.
        assertEquals(expected,
                weekFlagFor("{\"isopenweek\": false, \"isopenBlack\": true, \"iscIc\": true, \"iC\": \"上海\"}", !expected));
        // With isopenweek true and isopenBlack false, the flag equals WEEKEND.
        assertEquals(WEEKEND,
                weekFlagFor("{\"isopenweek\": true, \"isopenBlack\": false}", !WEEKEND));
    }

    @Test
    public void missingWeekConfigStoresFalse() throws Exception {
        // With nothing served under WEEK_CONFIG, the flag ends false even though it was seeded
        // true.
        assertFalse(weekFlagFor(null, true));
    }

    @Test
    public void ignoreMistakeClickWhenTheDeviceCityIsListed() throws Exception {
        // As the device is in 北京, a list naming it gives true, while 上海 alone or an empty list
        // gives false; once iplocation.json is served as "{}", no city is found and even 北京 gives
        // false.
        assertTrue(PowerNet.ignoreMistakeClick("上海, 北京"));
        assertFalse(PowerNet.ignoreMistakeClick("上海"));
        assertFalse(PowerNet.ignoreMistakeClick(""));
        serve("iplocation.json", "{}");
        assertFalse(PowerNet.ignoreMistakeClick("北京"));
    }
}
