/*
 * Adapts a Handler to Executor, so tasks run in posting order on the looper's thread; a task
 * posted after that looper quits is dropped.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs tasks on the given looper's thread. */
public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Looper looper) {
        this.handler = new Handler(looper);
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
