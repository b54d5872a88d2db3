/*
 * Writes each ad event as one info line to the Android log under a fixed tag. Every public method
 * is a fixed event name passed through report, so callers go through the shared instance.
 */
package com.example.feature_event;

import android.util.Log;

/**
 * 广告打点; the analytics backend is not part of this build, so each event goes to the log.
 */
public class EventManager {
    public static EventManager instance = new EventManager();

    /**
     * Every event funnels through here, so any change to where events are delivered belongs in
     * this one place.
     */
    private void report(String event) {
        Log.i("EventManager", event);
    }

    public void onBannerImpression() {
        report("banner_impression");
    }

    public void onInterstitialImpression() {
        report("interstitial_impression");
    }

    public void onRewardVideoTrigger() {
        report("reward_video_trigger");
    }

    public void onRewardVideoOpen() {
        report("reward_video_open");
    }

    public void onRewardVideoImpression() {
        report("reward_video_impression");
    }
}
