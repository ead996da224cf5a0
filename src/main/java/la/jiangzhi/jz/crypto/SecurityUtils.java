/*
 * Wraps CryptoUtils with the app's package name as key text, so a value encrypted here decrypts
 * only under that same package name.
 */
package la.jiangzhi.jz.crypto;

import la.jiangzhi.jz.App;

/**
 * Encrypts the values kept in the account preferences with CryptoUtils, keyed by the package name.
 */
public class SecurityUtils {

    private static String localKey() {
        return App.getApp().getPackageName();
    }

    /**
     * A null value is stored as null, which removes the preference.
     */
    public static String encrypt(String value) {
        if (value == null) {
            return null;
        }
        return CryptoUtils.encrypt(value, localKey());
    }

    /**
     * A value that does not decrypt gives "", which the account reads as no value.
     */
    public static String decrypt(String text) {
        String plain = CryptoUtils.decrypt(text, localKey());
        // Both failure and bad input become the empty string, so a caller cannot tell a missing
        // value from one that did not decrypt.
        return plain == null ? "" : plain;
    }
}
