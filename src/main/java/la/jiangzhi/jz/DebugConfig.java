/*
 * A static flag copied from AppConfig.DEBUG once, when this class loads.
 */
package la.jiangzhi.jz;

/**
 * Debug switch of the push receiver; it follows AppConfig.DEBUG.
 */
public class DebugConfig {
    public static boolean debug = AppConfig.DEBUG;
}
