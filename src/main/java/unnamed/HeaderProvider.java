/*
 * Maps a key to a map of header names to values.
 */
package unnamed;

import java.util.Map;

public interface HeaderProvider {
    Map<String, String> getHeaders(String key);
}
