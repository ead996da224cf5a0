/*
 * A task receives a new, empty TaskContext each time it runs.
 */
package la.jiangzhi.jz.task;

/**
 * One unit of work for a TaskExecutor; the returned value becomes the future's result.
 */
public interface Task<T> {
    T execute(TaskContext context);
}
