package bleutils;

import java.nio.charset.StandardCharsets;

/** Byte conversions for the BLE frames. */
public final class ByteUtils {
    public static byte[] stringToBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    /** Upper-case hex, two digits a byte, no separators. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
