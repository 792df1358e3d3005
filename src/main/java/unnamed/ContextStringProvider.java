/*
 * Factory that yields a String derived from a Context. Each get() call takes a fresh Context from
 * the wrapped provider and hands it to the static provideContextString. That method calls
 * ContextStringModule.provideString and passes the result through ProvidesChecks.requireNonNull
 * with a message about non-@Nullable provides methods.
 */
package unnamed;

import android.content.Context;

public final class ContextStringProvider implements ValueFactory<String> {
  public final ValueProvider<Context> contextProvider;

  public ContextStringProvider(ValueProvider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextStringProvider create(ValueProvider<Context> contextProvider) {
    return new ContextStringProvider(contextProvider);
  }

  public static String provideContextString(Context context) {
    return ProvidesChecks.requireNonNull(ContextStringModule.provideString(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideContextString(contextProvider.get());
  }
}
