package unnamed;

import android.content.Context;

/**
 * A function that receives a context object.
 */
public interface ContextConsumer2 {
  /**
   * Accepts the context object.
   *
   * @param context The context.
   */
  void accept(Context context);
}
