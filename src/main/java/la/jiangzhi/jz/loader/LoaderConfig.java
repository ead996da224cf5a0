/*
 * Loader settings: enabled and available checks, a cache command, and a query built from start,
 * limit and timestamp.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.net.Command;

public interface LoaderConfig {
    boolean isEnabled();

    boolean isAvailable();

    Command getCache();

    Object query(int start, int limit, long timestamp);
}
