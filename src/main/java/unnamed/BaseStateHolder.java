/*
 * Observable base for state listeners that gives each subclass its own ResourceHolder.
 */
package unnamed;

public abstract class BaseStateHolder extends BaseObservable
    implements StateListener2 {

  protected final ResourceHolder holder = ResourceHolder.create();
}
