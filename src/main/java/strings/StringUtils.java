/*
 * Static helpers that build strings, either by appending every part's text in order or by joining
 * two strings with a single space.
 */
package strings;

/** String joining. */
public class StringUtils {
    protected StringUtils() {
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        // A null part appends the text "null", and concat(1, "a") gives "1a".
        for (Object p : parts) sb.append(p);
        return sb.toString();
    }

    public static String join(Object... parts) { return concat(parts); }

    /** "brand model", e.g. "Google Pixel 7". */
    public static String brandModel(String brand, String model) { return brand + " " + model; }

    /** "prefix value", e.g. "Android 14". */
    public static String withPrefix(String prefix, String value) { return prefix + " " + value; }
}
