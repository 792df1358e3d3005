/*
 * Shared verifier that accepts exactly 0, 1 and 2. Every other int, negatives included, is
 * rejected.
 */
package unnamed;

public final class SmallIntPredicate
        implements EnumValueVerifier {

    public static final EnumValueVerifier instance =
            new SmallIntPredicate();

    @Override
    public final boolean isValid(int c) {
        switch (c) {
            case 0 :
            case 1 :
            case 2 :
                return true;

            default :
                return false;
        }
    }
}
