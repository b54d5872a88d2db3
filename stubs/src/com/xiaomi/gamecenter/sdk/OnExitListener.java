// Stand-in for the Xiaomi game center exit listener (the service can't be had here).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListener {
    void onExit(int code);
}
