/*
 * Holds one static TaskDispatcher, built at class load and shared by callers.
 */
package com.cloud.hisavana.sdk;

import dispatch.TaskDispatcher;

public abstract class PoolConfig {
    public static final TaskDispatcher taskPool = new TaskDispatcher(5);

}
