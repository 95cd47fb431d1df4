/*
 * Renders byte arrays as uppercase hex, two digits per byte, with three public names sharing one
 * conversion.
 */
package codec;

import java.util.Locale;

/** Bytes as hex text, e.g. {0x0A, (byte) 0xFF} gives "0AFF". */
public class HexUtils {
    protected HexUtils() {
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // The 0xFF mask gives 0 to 255, so (byte) 0xFF prints "FF" and not a sign-extended value.
        for (byte b : bytes) sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) { return toHexString(bytes); }

    public static String toHex(byte[] bytes) { return toHexString(bytes); }
}
