package la.jiangzhi.jz.log;

import ch.qos.logback.classic.PatternLayout;

/**
 * 日志格式布局，沿用PatternLayout的实现
 */
public class QPatternLayout extends PatternLayout {
}
