/*
 * Each check call reports a FlagsAccessedBeforeInitialized event to ConfigManager2.
 */
package unnamed;

public final class FlagsInitializer extends FlagsCheck {
   @Override
   public final void check() {
      ConfigManager2.getInstance().report(new FlagsAccessMarker(null), "FlagsAccessedBeforeInitialized");
   }
}
