/*
 * Runnable that, each time it runs, sends the params map held since construction to the held
 * WebBridge2 as an "onGcacheInfoEvent" event.
 */
package unnamed;

import java.util.Map;

public final class GcacheInfoDispatcher implements Runnable {
    public GcacheInfoDispatcher(WebBridge2 webBridge2, Map map) {
        this.target = webBridge2;
        this.params = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int level = Constants2.level;
        this.target.dispatchEvent("onGcacheInfoEvent", this.params);
    }

    public final WebBridge2 target;
    public final Map params;
}
