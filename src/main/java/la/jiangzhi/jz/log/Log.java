package la.jiangzhi.jz.log;

/**
 * 日志打印工具
 */
public class Log {
    // 日志在这个级别以上才输出
    static int sLogLevel = 5000;
    /**
     * Set only by init(). Every logging method dereferences it, so init() must run before the
     * first log call.
     */
    private static LoggerImp sLoggerImp;

    /**
     * 写DEBUG日志
     * 
     * @param sTag
     *            事件标识
     * @param msg
     *            日志内容
     */
    public static void d(String sTag, String msg) {
        // A call passes when the threshold is at or below its own level: trace 5000, debug 10000,
        // info 20000, warn 30000, error 40000. With the threshold at 20000, d() is dropped and w()
        // passes.
        if (sLogLevel <= 10000) {
            sLoggerImp.put(new LoggerImp.LogPacket(10000, sTag, msg,
                    null));
        }
    }

    /**
     * 写DEBUG日志
     * 
     * @param sTag
     *            事件标识
     * @param msg
     *            日志内容
     * @param tr
     *            异常
     */
    public static void d(String sTag, String msg, Throwable tr) {
        if (sLogLevel <= 10000) {
            sLoggerImp.put(new LoggerImp.LogPacket(10000, sTag, msg,
                    tr));
        }
    }

    /**
     * 写ERROR日志
     * 
     * @param sTag
     *            事件标识
     * @param msg
     *            日志内容
     */
    public static void e(String sTag, String msg) {
        if (sLogLevel <= 40000) {
            sLoggerImp.put(new LoggerImp.LogPacket(40000, sTag, msg,
                    null));
        }
    }

    /**
     * 写ERROR日志
     * 
     * @param sTag
     *            事件标识
     * @param msg
     *            日志内容
     * @param tr
     *            异常
     */
    public static void e(String sTag, String msg, Throwable tr) {
        if (sLogLevel <= 40000) {
            sLoggerImp.put(new LoggerImp.LogPacket(40000, sTag, msg,
                    tr));
        }
    }

    public static LoggerImp getLoggerImp() {
        return sLoggerImp;
    }

    /**
     * 是否已经初始化Logger
     * 
     * @return Logger已经初始化返回true，否则返回false
     */
    public static boolean hasInited() {
        // False before init() and also while the writer thread is still loading the configuration.
        return sLoggerImp == null ? false : sLoggerImp.hasInited();
    }

    /**
     * 写INFO日志
     * 
     * @param sTag
     *            事件标识
     * @param msg
     *            日志内容
     */
    public static void i(String sTag, String msg) {
        if (sLogLevel <= 20000) {
            sLoggerImp.put(new LoggerImp.LogPacket(20000, sTag, msg,
                    null));
        }
    }

    /**
     * 写INFO日志
     * 
     * @param sTag
     *            事件标识
     * @param msg
     *            日志内容
     * @param throwable
     *            异常
     */
    public static void i(String sTag, String msg, Throwable throwable) {
        if (sLogLevel <= 20000) {
            sLoggerImp.put(new LoggerImp.LogPacket(20000, sTag, msg,
                    throwable));
        }
    }

    /**
     * 初始化Logger
     */
    public static void init() {
        // Until the callback fires the threshold stays at 5000, so every level is queued. Those
        // packets are written once the configuration has loaded.
        sLoggerImp = new LoggerImp();
        sLoggerImp.init(new LoggerImp.InitLoggerCallabck() {
            @Override
            public void onComplete(int logLevel) {
                sLogLevel = logLevel;
            }
        });
    }

    /**
     * 写TRACE日志
     * 
     * @param sTag
     *            事件标识
     * @param msg
     *            日志内容
     */
    public static void v(String sTag, String msg) {
        if (sLogLevel <= 5000) {
            sLoggerImp.put(new LoggerImp.LogPacket(5000, sTag, msg,
                    null));
        }
    }

    /**
     * 写TRACE日志
     * 
     * @param sTag
     *            事件标识
     * @param msg
     *            日志内容
     * @param tr
     *            异常
     */
    public static void v(String sTag, String msg, Throwable tr) {
        if (sLogLevel <= 5000)
            sLoggerImp.put(new LoggerImp.LogPacket(5000, sTag, msg,
                    tr));
    }

    /**
     * 写WARN日志
     * 
     * @param sTag
     *            事件标识
     * @param msg
     *            日志内容
     */
    public static void w(String sTag, String msg) {
        if (sLogLevel <= 30000) {
            sLoggerImp.put(new LoggerImp.LogPacket(30000, sTag, msg,
                    null));
        }
    }

    /**
     * 写WARN日志
     * @param sTag 事件标识
     * @param msg 日志内容
     * @param tr 异常根源
     */
    public static void w(String sTag, String msg, Throwable tr) {
        if (sLogLevel <= 30000) {
            sLoggerImp.put(new LoggerImp.LogPacket(30000, sTag, msg,
                    tr));
        }
    }

    /**
     * 写WARN日志
     * 
     * @param sTag
     *            事件标识
     * @param tr
     *            异常
     */
    public static void w(String sTag, Throwable tr) {
        if (sLogLevel <= 30000) {
            // An empty message still passes the null check, so a separate entry is written before
            // the stack trace.
            sLoggerImp.put(new LoggerImp.LogPacket(30000, sTag, "",
                    tr));
        }
    }
}
