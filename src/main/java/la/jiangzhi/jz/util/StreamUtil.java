/*
 * Reads whole streams into text and copies files. Each method reports failure in its own way: by
 * exception, by null, or by a log line. readToString goes through readString, so both close the
 * stream they are handed.
 */
package la.jiangzhi.jz.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import la.jiangzhi.jz.log.Log;

public class StreamUtil {

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // All chunks, up to 4096 bytes each, are gathered before decoding, so a multi-byte
            // UTF-8 character split across two reads is still decoded whole.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return new String(bos.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Like readString, but a read error gives null.
     */
    public static String readToString(FileInputStream in) {
        try {
            return readString(in);
        } catch (IOException e) {
            Log.w("StreamUtil", e);
            return null;
        }
    }

    /**
     * A copy that fails is only logged.
     */
    public static void copyFile(File source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // FileOutputStream creates or truncates the target, so an existing file is
            // overwritten, and a copy that fails midway can leave it partly written.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w("StreamUtil", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
