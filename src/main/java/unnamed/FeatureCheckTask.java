package unnamed;

import com.google.android.gms.common.Feature;

/**
 * A task that declares the features it requires and whether it is supported.
 */
public abstract class FeatureCheckTask extends ApiCallBase {

  /**
   * The type is passed unchanged to ApiCallBase.
   */
  public FeatureCheckTask(int type) {
    super(type);
  }

  /** @return the features this task requires. */
  public abstract Feature[] getRequiredFeatures(ApiClientConnection ctx);

  /** @return true if this task is supported. */
  public abstract boolean isSupported(ApiClientConnection ctx);

}
