/*
 * Executor that runs each command on the calling thread before execute returns, whatever the mode.
 */
package app.dispatch2;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
	public final int mode;

	public DirectExecutor(int mode)
	{
		this.mode = mode;
	}

	@Override public void execute(Runnable command)
	{
		switch (mode) {
		case 0 :
		default :
			command.run();
			return;
		}
	}
}
