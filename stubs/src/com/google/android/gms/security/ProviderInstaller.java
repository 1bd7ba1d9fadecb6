package com.google.android.gms.security;

import android.content.Context;

/**
 * Stand-in for Google Play services' ProviderInstaller. There is no Play services security
 * provider to install, so installIfNeeded does nothing.
 */
public class ProviderInstaller {

    public static void installIfNeeded(Context context) {
    }
}
