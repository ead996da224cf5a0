/*
 * A FutureTask that records its value in set and reports to the callback from done, which
 * FutureTask calls after success, failure or cancellation.
 */
package la.jiangzhi.jz.task;

import java.util.concurrent.FutureTask;

import la.jiangzhi.jz.log.Log;

/**
 * Runs one task and hands itself to the callback when done.
 */
public class TaskFuture<T> extends FutureTask<T> {
    private final TaskCallback<T> callback;
    private T result;

    TaskFuture(Task<T> task, TaskCallback<T> callback) {
        super(new TaskCallable<T>(task));
        this.callback = callback;
    }

    @Override
    protected void set(T value) {
        // Stored before super.set, which triggers done, so the callback already sees the result.
        result = value;
        super.set(value);
    }

    @Override
    protected void setException(Throwable t) {
        Log.e("TaskExecutor", "task failed", t);
        super.setException(t);
    }

    @Override
    protected void done() {
        if (callback != null) {
            callback.onResult(this);
        }
    }

    /**
     * The task's return value; null while it runs or when it failed.
     */
    public T getResult() {
        return result;
    }
}
