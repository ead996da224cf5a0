/*
 * Single-method contract for handing an ActivityCallback to the implementer.
 */
package la.jiangzhi.jz;

public interface ActivityCallbackRegistry {
    public void addObject(ActivityCallback callback);
}
