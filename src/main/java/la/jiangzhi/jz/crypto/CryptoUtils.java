/*
 * Encrypts and decrypts strings with AES in CBC mode. encrypt puts a fresh random IV in front of
 * every cipher text and decrypt reads it back from the first 16 bytes, so both sides need only the
 * key text. makeKey hashes the key text to 16 bytes, which fixes the AES key length at 128 bits
 * whatever the key text's length.
 */
package la.jiangzhi.jz.crypto;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the MD5 digest of the key text as the AES key. The text form is
 * URL-safe Base64 without padding of a random 16-byte IV followed by the cipher bytes.
 */
public class CryptoUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureRandom random = new SecureRandom();

    private static SecretKeySpec makeKey(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(Md5Utils.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    public static String encrypt(String plain, String key) {
        try {
            // A new IV per call makes the same plain text encrypt to different output each time.
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, makeKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(Md5Utils.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            // Example: a 5-byte plain text pads to one 16-byte block, so out is 32 bytes and
            // encodes to 43 characters.
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
        } catch (GeneralSecurityException e) {
            // every JDK and Android runtime has AES/CBC/PKCS5Padding and MD5
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the text is not Base64, too short, or does not decrypt with this key.
     */
    public static String decrypt(String text, String key) {
        try {
            byte[] in = Base64.getUrlDecoder().decode(text);
            // Fewer than 16 bytes cannot hold the IV; checking before the cipher turns a short
            // input into null instead of an exception.
            if (in.length < 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, makeKey(key), new IvParameterSpec(in, 0, 16));
            byte[] plain = cipher.doFinal(in, 16, in.length - 16);
            return new String(plain, Md5Utils.UTF_8);
        } catch (GeneralSecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
