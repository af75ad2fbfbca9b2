/*
 * Sends every message to the Unity object SDKManager. SendMessage uses the enum constant's name as
 * the method, while Call accepts any method name, so messages outside MessageType can still reach
 * Unity.
 */
package com.zhwq.mu;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the activity's answers to the Unity game object that receives them.
 */
public class U3DInterface {
    private static final String GAME_OBJECT = "SDKManager";

    public static void SendMessage(MessageType type, String msg) {
        Call(type.name(), msg);
    }

    public static void Call(String method, String msg) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, msg);
    }
}
