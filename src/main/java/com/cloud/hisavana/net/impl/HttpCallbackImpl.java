package com.cloud.hisavana.net.impl;

import okhttp3.Headers;

/**
 * Result of one SDK HTTP request: onSuccess for the expected status, onFailure for any other status
 * or for a request that could not be built or sent.
 */
public abstract class HttpCallbackImpl {
    public abstract void onFailure(int code, String body, Throwable throwable);

    public abstract void onSuccess(int code, String body);

    /**
     * Called with the headers of each received response, before onSuccess or onFailure; does
     * nothing by default.
     */
    public void onResponse(Headers headers) {
    }
}
