package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for the QuickSDK channel SDK's billing: no payment can be made here, so every order
 * answers unpaid through PayNotifier.onFailed, unless a test's own call to setPaid(true) makes it
 * pay. The last order is kept.
 */
public class Payment {
    private static final String TAG = "QuickSDK";
    private static final Payment instance = new Payment();

    private boolean paid;
    private OrderInfo orderInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        Log.i(TAG, "Payment.pay " + order.getCpOrderID() + " " + order.getPrice());
        orderInfo = order;
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess(order.getCpOrderID(), order.getExtrasParams(), "paid");
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), order.getExtrasParams(), "unpaid");
        }
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }
}
