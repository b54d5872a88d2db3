/*
 * Sends every ad message string to the engine as a call to one named method on one named game
 * object, so both names must match the engine side.
 */
package com.priletec.ads;

import com.unity3d.player.UnityPlayer;

/**
 * 广告回调统一发给引擎
 */
public class AdsCallbackCenter {
    /**
     * The engine's game object and method that take every ad message.
     */
    public static final String ENGINE_OBJECT = "AdsCallbackCenter";
    public static final String ENGINE_METHOD = "OnAdsMessage";

    public static void sendMessageToEngine(String message) {
        UnityPlayer.UnitySendMessage(ENGINE_OBJECT, ENGINE_METHOD, message);
    }
}
