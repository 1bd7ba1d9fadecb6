/*
 * Stand-in for Google Play services' PendingResult. The stand-in's results are ready when it is
 * made, so setResultCallback calls the callback at once.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
