/*
 * Base Application that creates a DefaultAppInterface and runs its init only in the process whose
 * name equals the package name. In any other process, getAppInterface returns null.
 */
package la.jiangzhi.jz;

import android.app.Application;

import la.jiangzhi.jz.util.AppVersionUtils;

public class AppBase extends Application {

    private AppInterface appInterface;

    private void initAppInterface() {
        if (AppVersionUtils.getProcessName().equals(getPackageName())) {
            appInterface = new DefaultAppInterface();
        }
    }

    public AppInterface getAppInterface() {
        return appInterface;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initAppInterface();
        if (appInterface != null) {
            appInterface.init();
        }
    }
}
