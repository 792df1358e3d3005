/*
 * Each get builds a new ResponseProcessor from the provider's ResponseSource and the background
 * executor. create can also be called directly with any source and executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TaskFactory implements Supplier2 {
   public final LazyProvider taskProvider;

   public TaskFactory(final LazyProvider lazyProvider, final LazyProvider lazyProvider2) {
      this.taskProvider = lazyProvider;
   }

   public static ResponseProcessor create(final ResponseSource input, final Executor executor) {
      return new ResponseProcessor(input, executor);
   }

   @Override
   public final Object get() {
      return create((ResponseSource)this.taskProvider.get(), ExecutorProvider.background());
   }
}
