package com.tsml.test;

import android.Manifest;

/**
 * The build's config. MainActivity asks for these permissions before the SDK starts; the manifest
 * declares them too.
 */
public final class BuildConfig {
    public static final String[] PERMISSION_ARRAY = {Manifest.permission.READ_MEDIA_IMAGES};
}
