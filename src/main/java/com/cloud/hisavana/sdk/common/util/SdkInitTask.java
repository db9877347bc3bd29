/*
 * Initializes SDK modules. It takes the application context and puts it into a new ValueStack,
 * registers the remote-service and anti-fraud providers, and starts the stack with the
 * PolyGammaInitCallback instance's invoke as the callback.
 */
package com.cloud.hisavana.sdk.common.util;

import android.app.Application;
import android.content.Context;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import adx.AdxClient;
import app.antifraud.AntiFraud;
import app.connectivity.RemoteService;
import app.connectivity.LinkModuleFactory;
import app.executor.ModuleContainer;
import app.executor.ValueStack;
import app.result.ActionTask;

/**
 * SDK 初始化
 */
public final class SdkInitTask implements ActionTask {

    @Override
    public final void onRun() {
        ReentrantLock lock = ModuleContainer.instanceLock;
        ValueStack valueStack = new ValueStack();
        Context context = AdxClient.getContext();
        // A non-Application context is swapped for its application context. requireNonNull throws
        // if the result is null, before anything is registered.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        Objects.requireNonNull(context);
        valueStack.context = context;
        LinkModuleFactory remoteService = RemoteService.ofProvider();
        // The system property "ogm.remotesvc.host" points uploads at another host.
        remoteService.label = System.getProperty("ogm.remotesvc.host", "api.gateway.example");
        // Both providers are registered before start is called on the next lines.
        valueStack.register(remoteService);
        valueStack.register(AntiFraud.ofProvider());
        PolyGammaInitCallback initCallback = PolyGammaInitCallback.INSTANCE;
        valueStack.start(initCallback::invoke);
    }

}
