/*
 * Connectivity broadcast receiver held by MainActivity. When an active network exists, it asks the
 * "login" component to refresh. With no active network it only logs. Logging in both cases happens
 * only in debug builds.
 */
package la.jiangzhi.jz.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.DefaultAppInterface;
import account.LoginService;
import la.jiangzhi.jz.log.Log;

class NetworkChangeReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NetworkChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null means no network is currently active.
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (null != info) {
            if (AppConfig.DEBUG)
                Log.i("MainActivity", "network changed: " + info.getReason() + "; " + info.getTypeName());

            // The lookup assumes the app interface is a DefaultAppInterface and that "login"
            // yields a LoginService. A refresh runs on every change that leaves a network active,
            // including a switch between networks.
            LoginService loginService = (LoginService) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("login");
            loginService.refresh();
        } else {
            if (AppConfig.DEBUG)
                Log.i("MainActivity", "network changed: no network" );
        }
    }
}
