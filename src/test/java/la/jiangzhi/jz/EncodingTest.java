/*
 * Round-trips each encoding the app relies on: the keyed cipher for protocol bodies, the
 * compression used for bodies, the cipher for preference values, the Base64 codec for user ids and
 * the MD5 digest for passwords. Each test encodes, checks that the output differs from the input
 * where that matters, and decodes back to the original.
 */
package la.jiangzhi.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import la.jiangzhi.jz.crypto.Base64Codec;
import la.jiangzhi.jz.crypto.CryptoUtils;
import la.jiangzhi.jz.crypto.Md5Utils;
import la.jiangzhi.jz.crypto.SecurityUtils;
import la.jiangzhi.jz.util.Compression;

/** The encodings the protocol and the account prefs rest on. */
@RunWith(RobolectricTestRunner.class)
public class EncodingTest {

    @Test
    public void protocolBodyRoundTripsOnlyWithItsKey() {
        String body = "{\"sOpenId\":\"13800000000\",\"sText\":\"你好\"}";
        String sealed = CryptoUtils.encrypt(body, "session-key");
        // The plain body must not show up inside the sealed text.
        assertFalse(sealed.contains(body));
        // The reply body is read by stripping the JSON quotes without unescaping.
        assertFalse(sealed.matches(".*[\"\\\\+/=].*"));
        assertEquals(body, CryptoUtils.decrypt(sealed, "session-key"));
        // A different key must not recover the body.
        assertNotEquals(body, CryptoUtils.decrypt(sealed, "other-key"));
        // Encrypting the same body twice with the same key must give different output.
        assertNotEquals(sealed, CryptoUtils.encrypt(body, "session-key"));
    }

    @Test
    public void compressionRoundTrips() {
        String body = "{\"stFeedList\":[],\"sMsg\":\"中文\"}";
        // Chinese text must survive compress and decompress unchanged, so both directions have to
        // use the same character encoding.
        assertEquals(body, Compression.decompress(Compression.compress(body)));
    }

    @Test
    public void accountPrefsValuesRoundTrip() {
        String value = "13800000000" + "device-id";
        String stored = SecurityUtils.encrypt(value);
        assertNotEquals(value, stored);
        assertEquals(value, SecurityUtils.decrypt(stored));
    }

    @Test
    public void userIdCodecAndPasswordDigest() {
        assertEquals("1234", new String(Base64Codec.decode(Base64Codec.encode("1234"))));
        // The digest is compared against a fixed lowercase hex string, so the helper must return
        // 32 lowercase hex characters.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Utils.md5HexOfString("123456"));
    }
}
