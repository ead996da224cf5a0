/*
 * Reads a logback XML configuration, from a debug-only external file or else from the app's
 * assets, and replaces the {approot} placeholder with the app root directory. It then applies the
 * result by resetting the SLF4J logger context and running Joran over it. Failures go to the
 * Android system log rather than being thrown, and the elapsed time is logged either way.
 */
package la.jiangzhi.jz.log;

import android.content.Context;
import android.content.res.AssetManager;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;
import ch.qos.logback.core.util.StatusPrinter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.util.ImageFileUtils;

import org.slf4j.LoggerFactory;

public class LogbackConfigLoader {
    
    private static final String KEY_APP_ROOT = "{approot}";

    private static final String TAG = "LogbackConfigLoader";
    
    private static InputStream getConfigInput(Context context, String assetFileName) throws IOException {
        File file = ImageFileUtils.getLogFile();
        // The external file is used only when all four conditions hold. In a release build
        // (AppConfig.DEBUG false) the asset is always opened, even if the file exists.
        if (file != null && file.exists() && file.canRead()&&AppConfig.DEBUG) {
            return new FileInputStream(file);
        } else {
            AssetManager asset = context.getAssets();
            return asset.open(assetFileName);
        }
    }

    /**
     * 加载logback的配置文件
     * 通过重置LoggerContext来完成配置文件的加载
     * 
     * @param context 用于打开assets中的配置文件
     * @param assetFileName assets中的配置文件名
     */
    public static void load(Context context, String assetFileName) {
        long startTime = System.currentTimeMillis();
        try {
            // 定义一个变量用来存储从配置文件中读入的字符串
            String line = null;
            // 打开配置文件（调试模式下优先使用外部文件，否则使用assets中的文件）
            InputStream logbackConfigInputStream = getConfigInput(context, assetFileName);
            BufferedReader inputReader = new BufferedReader(new InputStreamReader(logbackConfigInputStream));
            // 定义StringBuffer用来储存在读入配置文件中的信息，
            // 以便到加载到LoggerContext中
            StringBuffer configStringBuffer = new StringBuffer();
            // 开始将配置文件的信息读入内存中
            while (true) {
                // A read error is treated like end of input, so the configuration parsed below is
                // whatever was read up to that point.
                try {
                    line = inputReader.readLine();
                } catch (Exception e) {
                    line = null;
                }
                if (line == null) {
                    break;
                }
                // readLine strips line terminators and none is added back, so the lines are joined
                // directly.
                configStringBuffer.append(line);
            }
            try {
                inputReader.close();
            } catch (Exception e) {
                android.util.Log.e("LogbackConfigLoader", "", e);;
            }
            // 将配置中的{approot}替换为应用根目录
            String configStr = configStringBuffer.toString().replace(KEY_APP_ROOT, ImageFileUtils.getAppRoot());
            // 重置LoggerContext并加载新的配置
            LoggerContext joranContext = (LoggerContext) LoggerFactory.getILoggerFactory();
            // Both the reader above and getBytes here use the platform default charset.
            ByteArrayInputStream bais = new ByteArrayInputStream(configStr.getBytes());
            JoranConfigurator joranConfigurator = new JoranConfigurator();
            joranConfigurator.setContext(joranContext);
            // Resetting drops the appenders and logger levels set so far, so the new configuration
            // replaces the current one rather than merging with it.
            joranContext.reset();
            joranConfigurator.doConfigure(bais);
            // 将LoggerContext中的错误信息（如果有）打印到控制台
            StatusPrinter.printInCaseOfErrorsOrWarnings(joranContext);
        } catch (IOException e) {
            android.util.Log.e("LogbackConfigLoader", "", e);
        } catch (JoranException e1) {
            android.util.Log.e("LogbackConfigLoader", "", e1);
        } catch (Exception e1) {
            // This also catches a ClassCastException if the SLF4J factory is not a logback
            // LoggerContext.
            android.util.Log.e("LogbackConfigLoader", "", e1);
        }
        long endTime = System.currentTimeMillis();

        android.util.Log.i(TAG, "load log config cost:" + (endTime - startTime));
    }
}
