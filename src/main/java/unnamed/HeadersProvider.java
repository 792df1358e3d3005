/*
 * Supplies headers as a string-to-string map; EMPTY returns the immutable empty map, and DEFAULT
 * comes from a StaticHeaders builder with nothing set.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public interface HeadersProvider {
    Map<String, String> getHeaders();

    @Deprecated
    public static final HeadersProvider EMPTY = new HeadersProvider() {
        @Override
        public Map<String, String> getHeaders() {
            return Collections.EMPTY_MAP;
        }
    };
    public static final HeadersProvider DEFAULT = new StaticHeaders.Builder().build();
}
