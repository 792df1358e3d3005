/*
 * Handler that hands location results posted with what 1 to its LocationResultReceiver on the
 * handler's Looper thread, logging any Throwable the receiver throws.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.amap.mapcore2d.Inner_3dMap_location;

/**
 * 将定位结果回调给客户端
 */
public final class LocationResultHandler extends Handler {
    public LocationResultReceiver listener;

    public LocationResultHandler(Looper looper, LocationResultReceiver paramINaviService) {
        super(looper);
        this.listener = paramINaviService;
    }

    /**
     * Uses the calling thread's Looper, so that thread must have one.
     */
    public LocationResultHandler(LocationResultReceiver paramINaviService) {
        this.listener = paramINaviService;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        // Other what values, and a null listener, are ignored.
        switch (paramMessage.what) {
            case 1:
                try {
                    LocationResultReceiver receiver = this.listener;
                    if (receiver != null) {
                        // obj must be an Inner_3dMap_location; a wrong type is caught and logged.
                        receiver.onLocationResult((Inner_3dMap_location) paramMessage.obj);
                        return;
                    }
                } catch (Throwable localThrowable) {
                    ErrorLogger.log(localThrowable, "ClientResultHandler", "RESULT_LOCATION_FINISH");
                }
        }
    }
}
