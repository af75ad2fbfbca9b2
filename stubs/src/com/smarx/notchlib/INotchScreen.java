package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.List;

/**
 * Replacement for the notch library's types: what a notch query answers and where it answers.
 */
public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        // The notch areas in screen pixels; empty when there is none.
        public List<Rect> notchRects;
    }
}
