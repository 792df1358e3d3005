/*
 * Abstract registry that files RouteHandler instances into maps owned by the caller, creating
 * ConcurrentHashMap-backed inner collections on first use. Subclasses implement load.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class HandlerRegistry {
    public abstract void load(Map<?, ?> config);
    
    public void put(String key, RouteHandler value, Map<String, Map<String, RouteHandler>> map) {
        // Every string key goes into the single "RegexRouter" bucket, so registering a repeated
        // key replaces the earlier handler.
        Map<String, RouteHandler> methodHandlerMap = (Map<String, RouteHandler>)map.get("RegexRouter");
        if (methodHandlerMap == null) {
            methodHandlerMap = new ConcurrentHashMap<String, RouteHandler>();
            map.put("RegexRouter", methodHandlerMap);
        }
        methodHandlerMap.put(key, value);
    }
    
    public void put(final Class<?> key, final RouteHandler value, final Map<Class<?>, Set<RouteHandler>> map) {
        // Handlers for a class form a set, so adding the same handler twice keeps a single entry.
        Set<RouteHandler> handlerSet = map.get(key);
        if (handlerSet == null) {
            handlerSet = Collections.newSetFromMap((Map<RouteHandler, Boolean>)new ConcurrentHashMap<RouteHandler, Boolean>());
            map.put(key, handlerSet);
        }
        handlerSet.add(value);
    }
}
