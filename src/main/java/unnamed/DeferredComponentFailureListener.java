/*
 * Logs an error when a deferred component install fails, naming the component and its numeric id
 * and attaching the exception as the cause.
 */
package unnamed;

import com.google.android.play.core.tasks.OnFailureListener;

import io.flutter.Log;
import io.flutter.embedding.engine.deferredcomponents.PlayStoreDeferredComponentManager;

public final class DeferredComponentFailureListener implements OnFailureListener {
  public final PlayStoreDeferredComponentManager manager;
  public final int componentId;
  public final String componentName;

  public DeferredComponentFailureListener(
      PlayStoreDeferredComponentManager manager, int componentId, String componentName) {
    this.manager = manager;
    this.componentId = componentId;
    this.componentName = componentName;
  }

  @Override
  public void onFailure(Exception e) {
    // The exception is only logged, not rethrown, so this listener ends its handling of the
    // failure here.
    Log.e(
        "DeferredComponentFailureListener",
        "Deferred component " + componentName + " (" + componentId + ") failed to install.",
        e);
  }
}
