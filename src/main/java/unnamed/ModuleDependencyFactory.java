/*
 * Hands out one shared instance through InstanceHolder. Each get calls the static provide, which
 * passes DependencyModule.provide() through checkNotNullFromProvides with the standard non-null
 * message.
 */
package unnamed;

public final class ModuleDependencyFactory implements InstanceFactory<ModuleDependency> {
   public static ModuleDependencyFactory create() {
      return InstanceHolder.instance();
   }

   public static ModuleDependency provide() {
      return ProvidesChecks.checkNotNullFromProvides(DependencyModule.provide(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public ModuleDependency get() {
      return provide();
   }

   public static final class InstanceHolder {
      public static final ModuleDependencyFactory INSTANCE = new ModuleDependencyFactory();

      public static ModuleDependencyFactory instance() {
         return INSTANCE;
      }
   }
}
