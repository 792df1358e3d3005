/*
 * Immutable holder of a size, an enabled flag and a priority.
 */
package unnamed;

public final class Settings2 {
    public final int size;
    public final boolean enabled;
    public final int priority;

    public Settings2(int size, boolean enabled, int priority) {
        this.size = size;
        this.enabled = enabled;
        this.priority = priority;
    }

    /**
     * The static accessors take the instance as an argument and throw NullPointerException when it
     * is null.
     */
    public static int getPriority(Settings2 settings) {
        return settings.priority;
    }

    public static int getSize(Settings2 settings) {
        return settings.size;
    }

    public static boolean isEnabled(Settings2 settings) {
        return settings.enabled;
    }
}
