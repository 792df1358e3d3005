package unnamed;

/**
 * An interface for reading preference values by key.
 */
public interface PreferenceReader {

  /**
   * Returns the value for the given key, or {@code defaultValue} if there is none.
   */
  String getString(String key, String defaultValue);

  /**
   * Return types are boxed while defaults are primitive. Unboxing a null return throws
   * NullPointerException.
   */
  Double getDouble(String key, double defaultValue);

  Long getLong(String key, long defaultValue);

  Boolean getBoolean(String key, boolean defaultValue);
}
