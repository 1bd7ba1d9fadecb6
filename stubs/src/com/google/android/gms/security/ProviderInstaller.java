/*
 * Stand-in for Google Play services' ProviderInstaller. There is no Play services security
 * provider to install, so installIfNeeded does nothing.
 */
package com.google.android.gms.security;

import android.content.Context;

public class ProviderInstaller {

    /**
     * The real method throws Play services' checked exceptions, but this one declares none.
     */
    public static void installIfNeeded(Context context) {
    }
}
