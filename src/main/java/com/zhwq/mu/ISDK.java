/*
 * Declares the commands the game calls on the activity, from Init to ShieldPush; Pay and the
 * dialog take string arguments.
 */
package com.zhwq.mu;

/**
 * The calls the Unity scripts make on the game activity.
 */
public interface ISDK {
    void Init();

    void Login();

    void Exit();

    void Pay(String pay_params);

    void PopupDialog(String data);

    void ShieldPush(String is_shield);
}
