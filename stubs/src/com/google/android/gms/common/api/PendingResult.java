package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult. The stand-in's results are ready when it is
 * made, so setResultCallback calls the callback at once.
 */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
