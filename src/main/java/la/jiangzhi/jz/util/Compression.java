/*
 * Turns text into a compact string and back. compress gzips its UTF-8 bytes and encodes them with
 * URL-safe Base64 without padding, and decompress reverses both steps. Any failure while decoding
 * comes back as null instead of an exception.
 */
package la.jiangzhi.jz.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP of a text's UTF-8 bytes, carried as URL-safe Base64 without padding.
 */
public class Compression {

    /**
     * text must not be null; getBytes would throw NullPointerException.
     */
    public static String compress(String text) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(text.getBytes("UTF-8"));
            // Closing finishes the GZIP trailer; the bytes are complete only after this, which is
            // why it comes before toByteArray.
            gzip.close();
            return Base64.getUrlEncoder().withoutPadding().encodeToString(bos.toByteArray());
        } catch (IOException e) {
            // only in-memory streams are involved
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for null text (e.g. a body that did not decrypt) or text that is not GZIP.
     */
    public static String decompress(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Characters outside the URL-safe alphabet make decode throw IllegalArgumentException;
            // bytes without the GZIP header make the stream throw an IOException.
            return StreamUtil.readString(new GZIPInputStream(new ByteArrayInputStream(Base64.getUrlDecoder().decode(text))));
        } catch (IOException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
