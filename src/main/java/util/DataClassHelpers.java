package util;

/** The steps of a Kotlin data class's hashCode and toString, for the Java value holders. */
public final class DataClassHelpers {

    /**
     * Static helpers only, so no instance can be made.
     */
    private DataClassHelpers() {
    }

    /** Adds the hash of value (0 for null) to hash, then multiplies by multiplier. */
    public static int addHash(Object value, int hash, int multiplier) {
        // The int arithmetic wraps on overflow, which hashCode allows. For example, hash 1, value
        // hash 2 and multiplier 31 give 93.
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** Appends value and the closing text, and returns the whole. */
    public static String appendClosing(StringBuilder builder, Object value, String closing) {
        builder.append(value);
        builder.append(closing);
        return builder.toString();
    }
}
