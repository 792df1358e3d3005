package unnamed;

import android.content.Context;

/**
 * A {@link Consumer3} for passing a {@link Context} to an object.
 */
public final class ContextConsumer implements Consumer3 {
  public final Context context;

  public ContextConsumer(Context context) {
    this.context = context;
  }

  /**
   * Throws ClassCastException for any object that is not ContextAware.
   */
  @Override
  public final void accept(Object obj) {
    ((ContextAware) obj).setContext(context);
  }
}
