package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the QuickSDK channel SDK's channel functions: this build's channel offers none, so
 * only a test's own call to setFunctionSupported turns one on. A call is logged under "QuickSDK".
 */
public class Extend {
    private static final String TAG = "QuickSDK";
    private static final Extend instance = new Extend();

    private final Set<Integer> supported = new HashSet<>();

    public static Extend getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int functionType) {
        return supported.contains(functionType);
    }

    public void setFunctionSupported(int functionType) {
        supported.add(functionType);
    }

    public void callFunctionWithParams(Activity activity, int functionType, Object... params) {
        Log.i(TAG, "Extend.callFunctionWithParams " + functionType + " " + Arrays.toString(params));
    }
}
