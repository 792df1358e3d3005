/*
 * Builds a CompositeResult from three LazyProviders. Each get() call asks the first, second and
 * third providers in that order, casts each value to its expected result type, and wraps the three
 * values in a new CompositeResult. A value of the wrong type throws ClassCastException before any
 * result is built.
 */
package unnamed;

public final class CompositeProvider implements Supplier2 {
    public final LazyProvider firstProvider;
    public final LazyProvider secondProvider;
    public final LazyProvider thirdProvider;

    public CompositeProvider(
            LazyProvider firstProvider,
            LazyProvider secondProvider,
            LazyProvider thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public final Object get() {
        FirstResult firstResult = (FirstResult) firstProvider.get();
        SecondResult secondResult = (SecondResult) secondProvider.get();
        ThirdResult thirdResult = (ThirdResult) thirdProvider.get();
        return new CompositeResult(firstResult, secondResult, thirdResult);
    }
}
