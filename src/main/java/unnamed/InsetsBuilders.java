package unnamed;

import android.view.WindowInsets;

/** Helpers for creating {@link WindowInsets.Builder} instances. */
public final class InsetsBuilders {

  public static WindowInsets.Builder newInsetsBuilder() {
      // WindowInsets.Builder exists only from API 29. Every call returns a fresh builder.
      return new WindowInsets.Builder();
  }

}
