/*
 * Creates daemon pool threads with numbered names; the atomic counter gives each thread a distinct
 * number even when threads are created at the same time.
 */
package la.jiangzhi.jz.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads name-1, name-2, ...
 */
class NamedThreadFactory implements ThreadFactory {
    final String name;
    final AtomicInteger count = new AtomicInteger();

    NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
        // Daemon threads do not keep the process alive once all other threads end.
        thread.setDaemon(true);
        return thread;
    }
}
