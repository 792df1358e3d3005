/*
 * An Applier whose apply only casts its target to ApplyTarget; the constructor arguments are
 * dropped.
 */
package unnamed;

public final class SimpleApplier implements Applier {
   public SimpleApplier(ApplySource source, long value, int index) {
   }

   @Override
   public final void apply(Object target) {
      ApplyTarget applyTarget = (ApplyTarget)target;
   }
}
