package h2;

/**
 * Reads numbers back from view tags. A missing or unreadable tag reads as 0.
 */
public final class ViewTags {
    private ViewTags() {
    }

    public static long toLong(Object tag) {
        if (tag instanceof Number) return ((Number) tag).longValue();
        try {
            return tag == null ? 0L : Long.parseLong(tag.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int toInt(Object tag) {
        return (int) toLong(tag);
    }
}
