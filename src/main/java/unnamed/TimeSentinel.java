/*
 * Wraps a long. UNSET holds -9223372036854775807, which is Long.MIN_VALUE plus one.
 */
package unnamed;

public final class TimeSentinel {
    public static final TimeSentinel UNSET = new TimeSentinel(-9223372036854775807L);

    public final long value;

    public TimeSentinel(long value) {
        this.value = value;
    }
}
