/*
 * Delivers log packets to SLF4J loggers on one background thread. Callers enqueue packets through
 * put, which adds them to a concurrent queue and notifies a shared lock. The thread started by
 * init first loads the logback configuration and reports the effective level through the callback.
 * It then loops forever in dispatchLogs, polling the queue and waiting on the lock while the queue
 * is empty. Each packet is routed by its numeric level to the matching SLF4J method, and any
 * throwable is written as a second message holding its stack trace.
 */
package la.jiangzhi.jz.log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggerImp {
    public static class LogPacket {
        public static final int SOURCE_DEFAULT = 0;
        private String mTag;
        private Throwable mThrow;
        private int mLevel;
        private String mMsg;
        private int mSource = SOURCE_DEFAULT;

        /**
         * In debug builds the message is prefixed with the caller's file and line, e.g.
         * "[MainActivity.java:42] ". The five-argument constructor never adds this prefix.
         */
        public LogPacket(int level, String tag, String msg, Throwable tr) {
            mLevel = level;
            mTag = tag;
            if (AppConfig.DEBUG) {
                mMsg = getLineInfo() + msg;
            } else {
                mMsg = msg;
            }
            mThrow = tr;
        }

        public LogPacket(int level, String tag, String msg, Throwable tr, int source) {
            mSource = source;
            mLevel = level;
            mTag = tag;
            mMsg = msg;
            mThrow = tr;
        }

        private String getLineInfo() {
            // When this is called from the four-argument constructor, mSource still holds its
            // initial SOURCE_DEFAULT, so frame 3 is taken. A stack of three or fewer frames leaves
            // ste null and gives an empty prefix.
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            StackTraceElement ste = null;
            switch (mSource) {
            case SOURCE_DEFAULT:
                // 跳过getLineInfo、构造方法和Log方法，取调用者所在位置
                if (stackTrace.length > 3)
                    ste = stackTrace[3];
                break;
            default:
            }

            return ste != null ? "[" + ste.getFileName() + ":" + ste.getLineNumber() + "] " : "";
        }

        public int getLevel() {
            return mLevel;
        }

        public String getMsg() {
            return mMsg;
        }

        public String getTag() {
            return mTag;
        }

        public Throwable getThrow() {
            return mThrow;
        }
    }

    public interface InitLoggerCallabck {
        public void onComplete(int logLevel);
    }

    /**
     * This is set once the configuration has loaded, and hasInited reads it from other threads.
     */
    AtomicBoolean mInitLoggerConfig = new AtomicBoolean(false);
    private Queue<LogPacket> mLogBuffer = new ConcurrentLinkedQueue<>();
    private final Object mLocker = new Object();

    private void debug(LogPacket packet) {
        Logger logger = getLogger(packet.getTag());
        String msg = packet.getMsg();

        if (msg != null) {
            logger.debug(msg);
        }
        Throwable tr = packet.getThrow();
        if (tr != null) {
            // The stack trace is logged as a separate message at the same level, after the message
            // text.
            String trace = android.util.Log.getStackTraceString(tr);
            logger.debug(trace);
        }
    }

    final void dispatchLogs() {
        while (true) {
            LogPacket packet = mLogBuffer.poll();
            if (packet != null) {
                // Levels other than the five constants match no case, so those packets are polled
                // and dropped without output.
                switch (packet.getLevel()) {
                case 5000:
                    trace(packet);
                    break;
                case 10000:
                    debug(packet);
                    break;
                case 20000:
                    info(packet);
                    break;
                case 30000:
                    warn(packet);
                    break;
                case 40000:
                    error(packet);
                    break;
                }
            } else {
                try {
                    synchronized (mLocker) {
                        // The emptiness check is repeated under the lock, and put notifies under
                        // the same lock after adding. So a packet queued between the failed poll
                        // and this check is not missed. An interrupt just resumes the loop.
                        if (mLogBuffer.isEmpty()) {
                            mLocker.wait();
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
        }

    }

    private void error(LogPacket packet) {
        Logger logger = getLogger(packet.getTag());
        String msg = packet.getMsg();

        if (msg != null) {
            logger.error(msg);
        }
        Throwable tr = packet.getThrow();
        if (tr != null) {
            String trace = android.util.Log.getStackTraceString(tr);
            logger.error(trace);
        }
    }

    final Logger getLogger(String tag) {
        return LoggerFactory.getLogger(tag);
    }

    private void info(LogPacket packet) {
        Logger logger = getLogger(packet.getTag());
        String msg = packet.getMsg();

        if (msg != null) {
            logger.info(msg);
        }
        Throwable tr = packet.getThrow();
        if (tr != null) {
            String trace = android.util.Log.getStackTraceString(tr);
            logger.info(trace);
        }
    }


    final int logLevel() {
        Logger logger = LoggerFactory.getLogger("Log");
        // Maps the effective level of the logger named "Log" to the numeric scale, taking the most
        // verbose enabled level. For example, a WARN configuration fails the trace, debug and info
        // checks and returns 30000. If no level is enabled, the result stays 20000.
        int logLevel = 20000;
        if (logger.isTraceEnabled()) {
            logLevel = 5000;
        } else if (logger.isDebugEnabled()) {
            logLevel = 10000;
        } else if (logger.isInfoEnabled()) {
            logLevel = 20000;
        } else if (logger.isWarnEnabled()) {
            logLevel = 30000;
        } else if (logger.isErrorEnabled()) {
            logLevel = 40000;
        }

        return logLevel;
    }

    private void trace(LogPacket packet) {
        Logger logger = getLogger(packet.getTag());
        String msg = packet.getMsg();

        if (msg != null) {
            logger.trace(msg);
        }
        Throwable tr = packet.getThrow();
        if (tr != null) {
            String trace = android.util.Log.getStackTraceString(tr);
            logger.trace(trace);
        }
    }

    private void wakupLogThread() {
        try {
            synchronized (mLocker) {
                // put calls this after every add, even while the dispatcher is busy; a notify with
                // no waiter has no effect.
                mLocker.notify();
            }
        } catch (Exception e) {
        }
    }

    private void warn(LogPacket packet) {
        Logger logger = getLogger(packet.getTag());
        String msg = packet.getMsg();

        if (msg != null) {
            logger.warn(msg);
        }
        Throwable tr = packet.getThrow();
        if (tr != null) {
            String trace = android.util.Log.getStackTraceString(tr);
            logger.warn(trace);
        }
    }

    public boolean hasInited() {
        return mInitLoggerConfig.get();
    }

    public void init(final InitLoggerCallabck callback) {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // A second init on the same instance skips loading but still starts another thread
                // that drains the same queue.
                if (!mInitLoggerConfig.get()) {
                    LogbackConfigLoader.load(App.getApp(), "logback_config.xml");
                    getLogger("");// 预热
                    mInitLoggerConfig.set(true);
                    if (callback != null) {
                        // The callback runs on this background thread before any queued packet is
                        // dispatched. Packets put earlier wait in the queue until then.
                        callback.onComplete(logLevel());
                    }
                }

                dispatchLogs();
            }
        }, "LogWriterThread");

        thread.start();
    }

    public void put(LogPacket logPacket) {
        mLogBuffer.add(logPacket);
        wakupLogThread();
    }

}
