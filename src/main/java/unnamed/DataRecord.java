/*
 * Holds a mutable key, value, state and time in public fields.
 */
package unnamed;

public final class DataRecord {

  public long time;
  public RecordState state;
  public RecordValue value;
  public RecordKey key;
}
