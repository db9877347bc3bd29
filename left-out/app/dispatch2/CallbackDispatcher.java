/*
 * Routes a finished Task to one stored listener. The constructor used fixes kind, and onResult
 * switches on kind. Kind 0 calls onCancel inline when the task was canceled. The other kinds hand
 * a CallbackRunnable, built from this, a code and the task, to the stored executor, after checks
 * that depend on kind. The lock guards reads of target and is a fresh object except for kind 4,
 * where the caller passes it in; the three listener methods cast target to TaskImpl and forward
 * the outcome to it.
 */
package app.dispatch2;

import java.util.concurrent.Executor;

public final class CallbackDispatcher
	implements Listener, SuccessListener, FailureListener, CancelListener
{
	public final int kind;
	public final Executor executor;
	public final Object target;
	public final Object lock;

	public CallbackDispatcher(Executor executor, CompleteListener target)
	{
		kind = 1;
		lock = new Object();
		this.executor = executor;
		this.target = target;
	}

	public CallbackDispatcher(Executor executor, FailureListener target)
	{
		kind = 2;
		lock = new Object();
		this.executor = executor;
		this.target = target;
	}

	public CallbackDispatcher(DirectExecutor executor, CancelListener target)
	{
		kind = 0;
		lock = new Object();
		this.executor = executor;
		this.target = target;
	}

	public CallbackDispatcher(Executor executor, SuccessListener target)
	{
		kind = 3;
		lock = new Object();
		this.executor = executor;
		this.target = target;
	}

	public CallbackDispatcher(Executor executor, AdDisplayHelper lock, TaskImpl target)
	{
		kind = 4;
		this.executor = executor;
		this.lock = lock;
		this.target = target;
	}

	@Override
	public void onCancel()
	{
		TaskImpl task = (TaskImpl) target;
		task.setCanceled();
	}

	@Override
	public void onFailure(Exception e)
	{
		TaskImpl task = (TaskImpl) target;
		task.setException(e);
	}

	@Override
	public void onSuccess(Object value)
	{
		TaskImpl task = (TaskImpl) target;
		task.setResult(value);
	}

	@Override
	public void onResult(Task result) {
		// Kind 1 schedules code 2 for every result. Kind 2 schedules code 3 only for results that
		// are neither successful nor canceled. Kind 3 schedules code 4 only for successful ones.
		// Any other kind, such as 4, schedules code 5 unconditionally.
		switch (kind) {
		case 0 : {
			if (((TaskImpl) result).canceled) {
				CancelListener callback;
				synchronized (lock) {
					callback = (CancelListener) target;
					// Returns without running anything when the constructor was given a null
					// listener.
					if (callback == null)
						return;
				}
				DirectExecutor executor = (DirectExecutor) this.executor;
				synchronized (lock) {
					callback = (CancelListener) target;
					if (callback != null)
						callback.onCancel();
				}
			}
			return;
		}

		case 1 : {
			synchronized (lock) {
				// the complete listener is not checked here
			}
			CallbackRunnable task = new CallbackRunnable(this, 2, result);
			executor.execute(task);
			return;
		}

		case 2 : {
			if (!result.isSuccessful() && !((TaskImpl) result).canceled) {
				synchronized (lock) {
					FailureListener callback = (FailureListener) target;
					if (callback == null) return;
				}
				CallbackRunnable task = new CallbackRunnable(this, 3, result);
				executor.execute(task);
			}
			return;
		}

		case 3 : {
			scheduleIfComplete(result);
			return;
		}

		default : {
			CallbackRunnable task = new CallbackRunnable(this, 5, result);
			executor.execute(task);
			break;
		}
		}
	}

	private void scheduleIfComplete(Task result)
	{
		if (!result.isSuccessful()) return;
		synchronized (lock) {
			SuccessListener callback = (SuccessListener) target;
			if (callback == null) return;
		}
		CallbackRunnable task = new CallbackRunnable(this, 4, result);
		executor.execute(task);
	}
}
