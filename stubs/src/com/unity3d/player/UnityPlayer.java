package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player: no game runs here, so each message the game would
 * receive is logged under the tag "Unity" as "object.method: message".
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Unity calls the named object's method instead; this only logs.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
