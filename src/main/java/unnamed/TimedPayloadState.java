/*
 * Mutable holder that pairs a payload with a nanosecond timestamp and a row count.
 */
package unnamed;

public final class TimedPayloadState {
  public long timestampNanos;
  public PayloadData payload;
  public int rowCount;
}
