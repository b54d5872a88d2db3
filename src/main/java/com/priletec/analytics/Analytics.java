/*
 * Creates one shared instance on the first instance() call. The instance holds a single callback,
 * and each set replaces the previous one.
 */
package com.priletec.analytics;

public class Analytics {
    private static Analytics instance;
    private AdsReYunCallback reYunCallback;

    public static Analytics instance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setReYunCallback(AdsReYunCallback callback) {
        reYunCallback = callback;
    }

    public interface AdsReYunCallback {
        void onReYunResult(String value);
    }
}
