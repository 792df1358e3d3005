// Stand-in for Flutter's PlatformViewRegistry: keeps the view factories by view type.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public PlatformViewFactory getFactory(String viewTypeId) {
        return factories.get(viewTypeId);
    }
}
