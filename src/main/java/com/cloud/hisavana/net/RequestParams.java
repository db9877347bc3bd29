/*
 * Holds the settings for one request: a body, plus header and query maps that CommonRequest reads,
 * along with flags. Defaults are body "", enabled true and priority 1.
 */
package com.cloud.hisavana.net;

import java.util.concurrent.ConcurrentHashMap;

public final class RequestParams {
    public boolean async;
    public Object body;
    public final ConcurrentHashMap headers;
    public final ConcurrentHashMap queryParams;
    public boolean enabled;
    public int priority;
    public boolean debug;

    public RequestParams() {
        this.body = "";
        this.headers = new ConcurrentHashMap();
        this.queryParams = new ConcurrentHashMap();
        this.enabled = true;
        this.priority = 1;
    }

    /**
     * A null value is skipped because ConcurrentHashMap rejects null values.
     */
    public final void addHeader(String name, String value) {
        if (value != null) { this.headers.put(name, value); }
    }
}
