package com.cloud.hisavana.net.impl;

/**
 * A callback that takes the response body as text.
 */
public abstract class StringCallback extends HttpCallbackImpl {
    /**
     * The body reaches onSuccess or onFailure as a string, already read whole.
     */
    public final int type;

    public StringCallback(int type) {
        this.type = type;
    }
}
