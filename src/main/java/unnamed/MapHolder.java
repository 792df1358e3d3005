/*
 * Wraps one Map in a final field; the map is stored as given, not copied.
 */
package unnamed;

import java.util.Map;

public final class MapHolder {
    public final Map map;
    
    public MapHolder(Map map) {
        this.map = map;
    }
}
