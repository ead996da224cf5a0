package la.jiangzhi.jz.task;

/**
 * Handed to every task when it runs.
 */
public class TaskContext {
}
