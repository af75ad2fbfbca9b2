/*
 * Looks up resource ids by type and name in the app's own package through
 * getResources().getIdentifier, with one wrapper per resource type.
 */
package com.tormerel.jtlyanalyticsV2.addiction.tool;

import android.content.Context;

/**
 * Resolves the app's resources by name, so the library needs no R of its own. An unknown name
 * gives 0.
 */
public class RatingResUtil {
    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    /**
     * The context's package name limits the lookup to the host app's resources, so callers must
     * treat a 0 result as not found.
     */
    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
