// Stand-in for the Xiaomi ad mediation SDK's error (the ad service can't be had here).
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int NO_AD_ID = -100;

    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
