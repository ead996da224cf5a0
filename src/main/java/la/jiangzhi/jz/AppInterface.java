/*
 * Contract for an app-wide registry: init fills it and getComponent looks up components by name.
 */
package la.jiangzhi.jz;

public interface AppInterface {
    void init();

    Object getComponent(String component_name);
}
