/*
 * Holds one shared ClickGuard, created when the class loads with lastClickTime 0, so the first
 * close click passes the two-second interval check.
 */
package com.cloud.hisavana.sdk;

public abstract class ClickGuardHolder {
    public static final ClickGuard instance;

    static {
        ClickGuard clickGuard = new ClickGuard();
        clickGuard.lastClickTime = 0L;
        instance = clickGuard;
    }
}
