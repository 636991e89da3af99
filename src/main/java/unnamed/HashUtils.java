/*
 * Hashes UTF-8 text with MD5 and writes each of the 16 digest bytes as two hex digits, giving a
 * 32-character string.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    /** The MD5 of the text in hex, upper case or lower case. */
    public static String md5(String text, boolean upperCase) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02X pads to two digits, so byte 0x0A becomes 0A rather than A. A negative byte
                // is printed by its unsigned value.
                hex.append(String.format(upperCase ? "%02X" : "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
