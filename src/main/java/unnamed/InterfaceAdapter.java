/*
 * Adapts IntEventListenerBase to an IntEventHandler by passing each int event unchanged to the
 * delegate's handle method.
 */
package unnamed;

public final class InterfaceAdapter extends IntEventListenerBase {
   public final IntEventHandler delegate;

   public InterfaceAdapter(IntEventHandler delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void onEvent(int value) {
      this.delegate.handle(value);
   }
}
