/*
 * Final class with no members, so it cannot be subclassed.
 */
package la.jiangzhi.jz;

public final class AppUtils {
}
