/*
 * Computes MD5 digests and renders them as 32 lower-case hex characters. Strings are hashed as
 * UTF-8 and files are read in 8 KB chunks, so a large file is never held in memory whole. UTF_8 is
 * shared with the other helpers in this package.
 */
package la.jiangzhi.jz.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5 of a text's UTF-8 bytes or of a file's bytes.
 */
public class Md5Utils {
    static final Charset UTF_8 = Charset.forName("UTF-8");

    private static MessageDigest newDigest() {
        try {
            // A new MessageDigest per call, since an instance keeps its running state between
            // updates.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff; %02x
            // pads 15 to 0f, so every byte gives two characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String md5HexOfString(String text) {
        return toHex(newDigest().digest(text.getBytes(UTF_8)));
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static String md5HexOfFile(File file) {
        MessageDigest digest = newDigest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
