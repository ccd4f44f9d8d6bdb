// Stand-in for the maker's native library EcalendarLib (a JNI library shipped with the app, not
// served by any registry): a real encoding that round-trips. It encodes data; it hides no strings.
package cn.ralvitor.ecalendar.common.libs;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes text for storage and for the server, and decodes it again. The scheme: the UTF-8 bytes
 * of the text, each XOR-ed with the UTF-8 bytes of a key (repeated), then standard Base64 with no
 * line breaks. The key is "ecalendar-pwd" for doEncrypt(text, true), "ecalendar-data" for
 * doEncrypt(text, false), and "ecalendar-" + type for doTheEncrypt. The same text always gives the
 * same code, so codes can be compared.
 */
public class EcalendarLib {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static EcalendarLib instance;

    public EcalendarLib(Context context) {
    }

    private EcalendarLib() {
    }

    public static synchronized EcalendarLib getInstance() {
        if (instance == null) {
            instance = new EcalendarLib();
        }
        return instance;
    }

    /** Encodes text; isPassword picks the password key, else the data key. */
    public String doEncrypt(String text, boolean isPassword) {
        return encode(text, isPassword ? "ecalendar-pwd" : "ecalendar-data");
    }

    /** Decodes what doEncrypt(text, isPassword) gave; null when code is not such a code. */
    public String doSecrypt(String code, boolean isPassword) {
        return decode(code, isPassword ? "ecalendar-pwd" : "ecalendar-data");
    }

    /** Encodes text (e.g. a phone number) for the server with the key of the given type. */
    public String doTheEncrypt(Context context, String text, int type) {
        return encode(text, "ecalendar-" + type);
    }

    private static String encode(String text, String key) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(xor(text.getBytes(UTF8), key), Base64.NO_WRAP);
    }

    private static String decode(String code, String key) {
        if (code == null) {
            return null;
        }
        try {
            return new String(xor(Base64.decode(code, Base64.NO_WRAP), key), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(UTF8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
