/*
 * A per-thread Long whose value is 0 on each thread's first get.
 */
package unnamed;

public final class LongZeroThreadLocal extends ThreadLocal<Long> {
    public LongZeroThreadLocal() {
    }

    @Override
    public final Long initialValue() {
        return 0L;
    }
}
