/*
 * Wraps a ThreadPoolExecutor and queues each task as a TaskFuture, which carries the optional
 * callback and keeps the result.
 */
package la.jiangzhi.jz.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool of named threads; tasks run in submission order.
 */
public class TaskExecutor {
    private final ThreadPoolExecutor executor;

    public TaskExecutor(int coreSize, int maxSize, String name) {
        // The queue has no bound, so the pool never grows past coreSize: extra threads start only
        // when the queue is full, and idle ones above coreSize would end after 60 seconds.
        executor = new ThreadPoolExecutor(coreSize, maxSize, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
    }

    public <T> TaskFuture<T> submit(Task<T> task) {
        return submit(task, null);
    }

    public <T> TaskFuture<T> submit(Task<T> task, TaskCallback<T> callback) {
        TaskFuture<T> future = new TaskFuture<T>(task, callback);
        executor.execute(future);
        return future;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
