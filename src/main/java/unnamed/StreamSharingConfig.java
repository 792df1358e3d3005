/*
 * Wraps a camera configuration object and exposes the capture types stored under one option key.
 * getConfig returns the wrapped object. getCaptureTypes reads OPTION_CAPTURE_TYPES through a
 * lookup method from one of the implemented interfaces.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.impl.a0;

import java.util.List;

public class StreamSharingConfig implements a0<StreamSharingUseCaseConfig>, androidx.camera.core.impl.r, StreamSharingDelegate {
    /**
     * The option is created with the raw List class, so the element type is not checked at
     * runtime.
     */
    public static final Config.Option<List<UseCaseConfigFactory.CaptureType>> OPTION_CAPTURE_TYPES =
            Config.Option.create("camerax.core.streamSharing.captureTypes", List.class);
    public final androidx.camera.core.impl.u config;
    public StreamSharingConfig(androidx.camera.core.impl.u config){
        this.config = config;
    }
    public List<UseCaseConfigFactory.CaptureType> getCaptureTypes() {
        return a(OPTION_CAPTURE_TYPES);
    }

    @NonNull
    @Override
    public Config getConfig() {
        return config;
    }
}
