/*
 * Holds a request with its callback, along with the future and the cancellable currently running
 * it, and cancels either one on demand.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskHolder {
   public TaskCallback callback;

   public volatile Future future;
   public final TaskRequest request;
   public final String requestId;
   public volatile AtomicBoolean cancelled;
   public volatile CancellableTask cancellable;

   public TaskHolder(TaskRequest request, TaskCallback callback) {
      this.request = request;
      this.requestId = request.id;
      this.callback = callback;
      this.future = null;
      this.cancelled = new AtomicBoolean();
      this.cancellable = null;
   }

   public void cancelCancellable() {
      // Reading the volatile field once avoids a null between the check and the call if another
      // thread clears it; setting it to null makes a second call do nothing.
      CancellableTask current = this.cancellable;
      if(current != null) {
         current.cancel();
         this.cancellable = null;
      }

   }

   public void cancelFuture() {
      Future current = this.future;
      if(current != null) {
         current.cancel(true);
         this.future = null;
      }

   }
}
