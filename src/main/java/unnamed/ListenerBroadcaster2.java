/*
 * Sends onStart and onStop to the listeners held by the parent dispatcher, casting each one to
 * Listener through forEachListener.
 */
package unnamed;

import java.util.Set;

public final class ListenerBroadcaster2 extends ListenerDispatcher implements Listener {
  public ListenerBroadcaster2(Set set) {
    super(set);
  }

  @Override
  public final void onStart() {
      forEachListener(listener -> {
        ((Listener)listener).onStart();
      });
  }

  @Override
  public final void onStop() {
    forEachListener(listener -> {
      ((Listener)listener).onStop();
    });
  }
}
