/*
 * Character matcher that rejects every character, shared through INSTANCE and named
 * "CharMatcher.none()".
 */
package unnamed;

public final class NoneCharMatcher extends NamedCharMatcher {
    public static final CharMatcherBase INSTANCE = new NoneCharMatcher();

    public NoneCharMatcher() {
        super("CharMatcher.none()");
    }

    @Override
    public final boolean matches(char charAt) {
        return false;
    }
}
