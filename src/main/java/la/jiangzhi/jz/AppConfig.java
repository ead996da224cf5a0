/*
 * DEBUG is computed once, when the class loads, from App.getApp().
 */
package la.jiangzhi.jz;

import la.jiangzhi.jz.util.AppVersionUtils;

public class AppConfig {
    public static final boolean DEBUG = AppVersionUtils.isDebuggable(App.getApp());
}
