/*
 * Triggers rollover when the active log file's length reaches the configured maximum size,
 * re-parsing that size and reading the length on each call.
 */
package la.jiangzhi.jz.log;

import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.util.FileSize;

import java.io.File;

/**
 * 自定义的按照文件大小进行滚动的策略
 */
public class QSizeBasedTriggeringPolicy<E> extends SizeBasedTriggeringPolicy<E> {

    @Override
    public boolean isTriggeringEvent(File activeFile, final E event) {
        return activeFile.length() >= FileSize.valueOf(getMaxFileSize()).getSize();
    }
}
