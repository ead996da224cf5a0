/*
 * Sets the statistics SDK's app key, turns its debug output on or off with AppConfig.DEBUG, turns
 * off its own exception capture and starts the service. An MtaSDkException is only printed, so
 * startup continues without statistics.
 */
package la.jiangzhi.jz;

import android.content.Context;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

public class StatHelper {
    public static void initStat(Context context) {
        try {
            StatConfig.setAppKey("YOUR_MTA_APP_KEY");
            // 是否打开debug输出
            StatConfig.setDebugEnable(AppConfig.DEBUG);
            // 关闭自动的异常捕获
            StatConfig.setAutoExceptionCaught(false);
            // 开启 MTA
            StatService.startStatService(context, "YOUR_MTA_APP_KEY", "2.0.0");
        } catch (MtaSDkException e) {
            // MTA初始化失败
            e.printStackTrace();
        }
    }
}
