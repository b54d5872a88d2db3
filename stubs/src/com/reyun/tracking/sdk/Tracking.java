// Stand-in for the ReYun tracking SDK (not served here); this build sends no tracking.
package com.reyun.tracking.sdk;

public class Tracking {
    public static void exitSdk() {
    }
}
