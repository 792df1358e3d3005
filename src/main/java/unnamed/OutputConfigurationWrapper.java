/*
 * Wraps a camera2 OutputConfiguration so its mirror mode, dynamic range profile and stream use
 * case can be set through OutputConfigurationBase. Each setter fetches the object through
 * getConfiguration, casts it and calls the matching platform setter.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

public class OutputConfigurationWrapper extends OutputConfigurationBase {
    public OutputConfigurationWrapper(Object outputConfigurationObj) {
        super(outputConfigurationObj);
    }

    /**
     * Builds a new platform configuration for one surface in the given surface group.
     */
    public OutputConfigurationWrapper(int surfaceGroupId, Surface surface) {
        this(new OutputConfiguration(surfaceGroupId, surface));
    }

    public static OutputConfigurationWrapper wrap(OutputConfiguration outputConfiguration) {
        return new OutputConfigurationWrapper(outputConfiguration);
    }

    @Override
    public void setMirrorMode2(int mirrorMode) {
        ((OutputConfiguration)this.getConfiguration()).setMirrorMode(mirrorMode);
    }

    @Override
    public void setDynamicRangeProfile2(long profile) {
        ((OutputConfiguration)this.getConfiguration()).setDynamicRangeProfile(profile);
    }

    @Override
    public void setStreamUseCase2(long streamUseCase) {
        // -1 means no stream use case was requested
        if(streamUseCase == -1L) {
            return;
        }
        ((OutputConfiguration)this.getConfiguration()).setStreamUseCase(streamUseCase);
    }

    @Override
    public Object getConfiguration() {
        // The Object constructor accepts any value, so the type is checked here, on every use,
        // through Checks.checkArgument.
        Checks.checkArgument(this.configuration instanceof OutputConfiguration);
        return this.configuration;
    }
}
