/*
 * Holds a class logger and one shared ValueHolder wrapping null, and tests strings for null or
 * empty; a string of spaces counts as non-empty.
 */
package unnamed;

import java.util.logging.Logger;

public final class StringUtils2 {
    public static final ValueHolder EMPTY_HOLDER;
    public static final Logger LOG;

    static {
        Logger logger = Logger.getLogger(StringUtils2.class.getName());
        LOG = logger;
        EMPTY_HOLDER = new ValueHolder(null);
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
