/*
 * A Runnable that, when run, calls the static r on zzcak with the stored view, the event name
 * "surfaceDestroyed" and an empty argument array.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcak;

public final class SurfaceDestroyedTask implements Runnable {
    public final zzcak webView;

    public SurfaceDestroyedTask(zzcak view) {
        this.webView = view;
    }

    @Override
    public final void run() {
        zzcak.r(this.webView, "surfaceDestroyed", new String[0]);
    }
}
