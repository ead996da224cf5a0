/*
 * Supplies a view lookup and the Handler that refreshes are posted to.
 */
package la.jiangzhi.jz.cache;

import android.os.Handler;
import android.view.View;

public interface RefreshTarget<T> {
    public View findView(T refHost);
    public Handler getHandler2();
}
