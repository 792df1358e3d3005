/*
 * Forwards routing changes of an AudioTrack to a RouteSink until release is called. The
 * constructor registers one listener whose callbacks are posted to the Looper of the thread that
 * built the monitor, and release removes that listener again.
 */
package unnamed;

import android.media.AudioRouting;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public final class AudioRoutingMonitor {
    public final AudioTrack track;
    public final RouteSink routeSink;
    public AudioRouting.OnRoutingChangedListener routingListener;

    public AudioRoutingMonitor(AudioTrack track, RouteSink routeSink) {
        this.track = track;
        this.routeSink = routeSink;
        this.routingListener = routing -> {
            // The field check makes a callback that was already queued when release cleared the
            // field do nothing. A null routed device is skipped as well.
            if (routingListener != null && routing.getRoutedDevice() != null) {
                this.routeSink.setRoutedDevice(routing.getRoutedDevice());
            }
        };
        Handler handler = new Handler(Looper.myLooper());
        track.addOnRoutingChangedListener(routingListener, handler);
    }

    public final void release() {
        AudioRouting.OnRoutingChangedListener listener = routingListener;
        // A second call to release finds the field already null and throws NullPointerException
        // here.
        Objects.requireNonNull(listener);
        track.removeOnRoutingChangedListener(listener);
        routingListener = null;
    }
}
