/*
 * Converts text to and from Base64 through UTF-8; decode throws IllegalArgumentException when the
 * input is not valid Base64.
 */
package la.jiangzhi.jz.crypto;

import java.util.Base64;

/**
 * Standard Base64, without line breaks, of a text's UTF-8 bytes.
 */
public class Base64Codec {

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(Md5Utils.UTF_8));
    }

    public static String decode(String text) {
        return new String(Base64.getDecoder().decode(text), Md5Utils.UTF_8);
    }
}
