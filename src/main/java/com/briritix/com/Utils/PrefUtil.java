package com.briritix.com.Utils;

import android.content.Context;

/**
 * Created by SignUpActivity for its context and not used further; the app's preferences are read
 * and written through MySharedPrefsHelper.
 */
public class PrefUtil {

    /**
     * The context is not kept; constructing this has no effect.
     */
    public PrefUtil(Context context) {
    }
}
