/*
 * Adapts a Task to Callable so a FutureTask can run it, passing a new TaskContext on every call.
 */
package la.jiangzhi.jz.task;

import java.util.concurrent.Callable;

class TaskCallable<T> implements Callable<T> {
    final Task<T> task;

    TaskCallable(Task<T> task) {
        this.task = task;
    }

    @Override
    public T call() {
        return task.execute(new TaskContext());
    }
}
