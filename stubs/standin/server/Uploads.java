// Stand-in of the app's server (not the real one): the picture upload tokens, the qiniu form
// upload (multipart POST with token, key, file; reply {"key","hash"}), and the pictures served
// back under /images/<key>.
package standin.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Issues upload tokens that the store keeps with the caller's id and a deadline one hour ahead. It
 * then accepts multipart form uploads only when they carry a recorded, unexpired token. Each file
 * is stored under the given key, or under its hex SHA-1 when no key is sent.
 */
final class Uploads {

    private static final SecureRandom random = new SecureRandom();

    private Uploads() {
    }

    /** A token in qiniu's form (access key : sign : url-safe base64 of a policy with scope and deadline). */
    static JsonObject picToken(Store s, Protocol.Call c) {
        long deadline = Store.now() + 3600;
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", Json.i(c.body, "iType") == 0 ? "jz-avatar" : "jz-feed");
        policy.addProperty("deadline", deadline);
        // The sign part here is random bytes, not the HMAC-SHA1 of the encoded policy under a
        // secret key that qiniu uses. A token is therefore valid only through its lookup in
        // picTokens.
        byte[] sign = new byte[12];
        random.nextBytes(sign);
        Base64.Encoder b64 = Base64.getUrlEncoder();
        String token = "standin:" + b64.encodeToString(sign) + ":"
                + b64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        s.picTokens.put(token, new long[]{c.userId, deadline});
        JsonObject o = Json.msg();
        o.addProperty("sToken", token);
        return o;
    }

    /** Answers a qiniu form upload: returns the HTTP status, and the JSON reply in out[0]. */
    static int upload(Store s, String contentType, byte[] body, String[] out) {
        Map<String, byte[]> fields = multipart(contentType, body);
        byte[] token = fields.get("token");
        byte[] file = fields.get("file");
        JsonObject reply = new JsonObject();
        synchronized (s) {
            long[] grant = token == null ? null : s.picTokens.get(new String(token, StandardCharsets.UTF_8));
            if (grant == null || grant[1] < Store.now()) {
                reply.addProperty("error", "bad token");
                out[0] = reply.toString();
                return 401;
            }
            if (file == null) {
                reply.addProperty("error", "file is empty");
                out[0] = reply.toString();
                return 400;
            }
            // Qiniu answers with its etag as the hash, not a plain hex SHA-1 digest as here, so
            // default keys and hashes differ from qiniu's.
            String hash = sha1(file);
            byte[] keyField = fields.get("key");
            String key = keyField == null || keyField.length == 0 ? hash : new String(keyField, StandardCharsets.UTF_8);
            s.images.put(key, file);
            StandInServer.log("upload by user " + grant[0] + ": " + key + " (" + file.length + " bytes)");
            reply.addProperty("key", key);
            reply.addProperty("hash", hash);
        }
        out[0] = reply.toString();
        return 200;
    }

    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> fields = new HashMap<String, byte[]>();
        int at = contentType.indexOf("boundary=");
        if (at < 0) return fields;
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) return fields;
        pos += first.length;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headStart = pos + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) break;
            int end = indexOf(body, delimiter, headEnd + 4);
            if (end < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                byte[] value = new byte[end - headEnd - 4];
                System.arraycopy(body, headEnd + 4, value, 0, value.length);
                fields.put(name, value);
            }
            pos = end + delimiter.length;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(data);
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String mimeType(byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P') return "image/png";
        if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) return "image/jpeg";
        if (data.length > 2 && data[0] == 'G' && data[1] == 'I') return "image/gif";
        return "application/octet-stream";
    }

    /** A plain one-colour PNG for a seed picture key (banners wide, others square). */
    static byte[] plainPicture(String key) {
        boolean wide = key.contains("banner");
        BufferedImage image = new BufferedImage(wide ? 640 : 160, wide ? 240 : 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.45f, 0.85f)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
