// Stand-in for the Xiaomi ad mediation SDK's settings (the ad service can't be had here); the
// stand-in has no debug or staging mode, so the settings are not kept.
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {

    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setStaging(boolean staging) {
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig();
        }
    }
}
