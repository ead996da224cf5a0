/*
 * Component registry backed by a ConcurrentHashMap and keyed by name. init registers account,
 * command, login, user-info and config services under fixed names. getComponent returns null for
 * any name that was not registered.
 */
package la.jiangzhi.jz;

import java.util.concurrent.ConcurrentHashMap;

import account.AccountManager;
import account.CommandService;
import account.ConfigManager;
import account.LoginService;
import account.UserInfoManager;

public class DefaultAppInterface implements AppInterface {
    private ConcurrentHashMap<String, Object> components = new ConcurrentHashMap<String, Object>();

    @Override
    public void init() {
        register("account", AccountManager.loadFromPrefs());
        register("cmd", new CommandService());
        register("login", new LoginService());
        register("user_info", new UserInfoManager());
        register("config", new ConfigManager());
    }

    @Override
    public Object getComponent(String component_name) {
        return components.get(component_name);
    }

    /**
     * Replaces any component already stored under the name. ConcurrentHashMap throws
     * NullPointerException for a null name or component.
     */
    public void register(String component_name, Object component) {
        components.put(component_name, component);
    }
}
