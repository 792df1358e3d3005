/*
 * Each get wraps the provider's context in a new ContextHolder. The stored provider must be an
 * ApplicationContextProvider, or the cast throws.
 */
package unnamed;

import android.content.Context;

public final class ContextFactory implements Supplier2 {
   public final LazyProvider contextProvider;

   public ContextFactory(final LazyProvider lazyProvider) {
      this.contextProvider = lazyProvider;
   }

   @Override
   public final Object get() {
      return new ContextHolder(((ApplicationContextProvider)this.contextProvider).getContext());
   }
}
