package unnamed;

import com.google.common.hash.Funnel;

/**
 * Receives values through funnels and produces a {@link HashResult}.
 */
public interface FunnelHasher extends ValueSink {
    <T> FunnelHasher putValue(T value, Funnel<? super T> funnel);
    /**
     * Returns the HashResult for the values put into this hasher.
     */
    HashResult finishHash();
}
