/*
 * Each constant's name(), not a separate string, is the Unity method name that
 * U3DInterface.SendMessage passes on.
 */
package com.zhwq.mu;

/**
 * The messages the activity sends to Unity; each name is the Unity method that receives it.
 */
public enum MessageType {
    ON_CLICK_RETRY,
    ON_GET_INFO,
    ON_CHANGE_NET_STATE,
    ON_LOGIN,
    ON_LOGOUT,
    ON_CHANGE_USER
}
