/*
 * Three callbacks, each given a result string and request code, one per outcome, each allowed to
 * throw JSONException.
 */
package com.briritix.com.Interfaces;

import org.json.JSONException;

public interface OnSuccess_result {

    void onSuccess(String result, int requestcode) throws JSONException;
    void onFailure(String result, int requestcode) throws JSONException;
    void onServerError(String result, int requestcode) throws JSONException;

}
