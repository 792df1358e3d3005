package unnamed;

public interface ResponseCache {

  /**
   * Looks up by the same string key that putEntry stores under.
   */
  CacheEntry getEntry(String key);

  void putEntry(String key, CacheEntry entry);

  void clear();

  void putBoolean(String key, boolean b);
}
