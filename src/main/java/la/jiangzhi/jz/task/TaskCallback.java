/*
 * Receives the finished future, whose getResult gives the value or null.
 */
package la.jiangzhi.jz.task;

/**
 * Called on the worker thread once the task has finished.
 */
public interface TaskCallback<T> {
    void onResult(TaskFuture<T> future);
}
