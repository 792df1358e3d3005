/*
 * Provides a String taken from StringModule, failing with an exception if that value is null.
 * create returns one shared factory held in a nested holder class, so every caller gets the same
 * instance.
 */
package unnamed;

public final class StringProviderFactory implements Provider <String> {
    @Override
    public String get() {
        return provideString();
    }
    public static StringProviderFactory create() {
        return InstanceHolder.getInstance();
    }

    public static String provideString() {
        // checkNotNull throws with the given message when StringModule.instance() returns null, so
        // get never returns null.
        return Preconditions.checkNotNull(StringModule.instance(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static final class InstanceHolder {
        public static final StringProviderFactory INSTANCE = new StringProviderFactory();

        public static StringProviderFactory getInstance() {
            return INSTANCE;
        }
    }
}
