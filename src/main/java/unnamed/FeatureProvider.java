package unnamed;

import com.google.android.gms.common.Feature;

/**
 * Supplies the optional Play services Features an implementer may use.
 */
public interface FeatureProvider {
    /**
     * Gets an array of the optional {@link Feature}s.
     */
    Feature[] getOptionalFeatures();
}
