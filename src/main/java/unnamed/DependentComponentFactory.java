/*
 * Casts the dependency provider's current value to ComponentDependency and wraps it in a new
 * DependentComponent on every get call.
 */
package unnamed;

public final class DependentComponentFactory implements Supplier2 {
    public final LazyProvider dependencyProvider;

    public DependentComponentFactory(LazyProvider dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public final DependentComponent get() {
        ComponentDependency dependency = (ComponentDependency) this.dependencyProvider.get();
        return new DependentComponent(dependency);
    }
}
