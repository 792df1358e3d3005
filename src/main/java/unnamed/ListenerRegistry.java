/*
 * Keeps image targets in a weak set and forwards start, stop and destroy lifecycle callbacks to
 * each of them.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class ListenerRegistry implements LifecycleAware {
   /**
    * Weak keys let a target drop out once nothing else references it; adding the same target twice
    * keeps one entry.
    */
   public final Set<ImageTarget<?>> listeners =
      Collections.newSetFromMap(new WeakHashMap<ImageTarget<?>, Boolean>());

   @Override
   public void onStop() {
      // Each callback loops over the list from Snapshots.listOf rather than over the weak set
      // directly.
      for (ImageTarget<?> target : Snapshots.listOf(this.listeners)) {
         target.onStop();
      }
   }

   public void clearListeners() {
      this.listeners.clear();
   }

   public List<ImageTarget<?>> getListeners() {
      return Snapshots.listOf(this.listeners);
   }

   public void addListener(ImageTarget<?> target) {
      this.listeners.add(target);
   }

   public void removeListener(ImageTarget<?> target) {
      this.listeners.remove(target);
   }

   @Override
   public void onDestroy() {
      for (ImageTarget<?> target : Snapshots.listOf(this.listeners)) {
         target.onDestroy();
      }
   }

   @Override
   public void onStart() {
      for (ImageTarget<?> target : Snapshots.listOf(this.listeners)) {
         target.onStart();
      }
   }
}
