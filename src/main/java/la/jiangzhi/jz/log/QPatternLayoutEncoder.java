/*
 * Encodes with the pattern layout but ignores setLayout, so an externally supplied layout is never
 * used.
 */
package la.jiangzhi.jz.log;

import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Layout;

public class QPatternLayoutEncoder extends PatternLayoutEncoder {
    // 忽略外部设置的Layout
    @Override
    public void setLayout(Layout<ILoggingEvent> layout) {
    }
}
