/*
 * Builds its base settings class from the value that p5.d0() returns and adds no members of its
 * own.
 */
package unnamed;

import com.google.android.gms.internal.ads.p5;

public final class ResourceSignalBridge extends AbstractAdSettings implements AdSettingsApi {
  public ResourceSignalBridge(AccessMarker marker) {
      super(p5.d0());
  }
}
