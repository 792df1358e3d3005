/*
 * Each get() call wraps the provider's context in a fresh ContextBoundComponent; the provider must
 * be a ContextModule, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.Context;

public final class ContextSupplier implements InstanceProvider {
   public final LazyProvider provider;

   public ContextSupplier(LazyProvider provider) {
      this.provider = provider;
   }

   @Override
   public final Object get() {
      Context context = ((ContextModule)this.provider).getContext();
      return new ContextBoundComponent(context);
   }
}
