/*
 * Reads hardware details for the client: the board name from Build and the total memory from the
 * kernel's /proc/meminfo.
 */
package la.jiangzhi.jz.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Hardware facts sent with the login.
 */
public class DeviceUtils {

    public static String getHardware() {
        // The hardware name the platform reports.
        return Build.HARDWARE;
    }

    /**
     * Total memory in kB, from the MemTotal line of /proc/meminfo; 0 when it cannot be read.
     */
    public static long getMemorySize() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Reads line by line and stops at the first MemTotal line; a file without one
                // gives 0.
                if (line.startsWith("MemTotal:")) {
                    // Keeps only the digits: "MemTotal:  3894500 kB" becomes 3894500.
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return 0;
    }
}
