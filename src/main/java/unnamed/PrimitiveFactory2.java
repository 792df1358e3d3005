/*
 * Turns a CipherKey into a cipher primitive, choosing PreferredCipherFactory when it reports
 * itself supported and DefaultCipherFactory otherwise.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class PrimitiveFactory2 implements PrimitiveCreator {
    @Override
    public final Object getPrimitive(AbstractKeyWrapper key) throws GeneralSecurityException {
        // Throws ClassCastException if given any other key type.
        CipherKey cipherKey = (CipherKey) key;
        KeyRegistration registration = CipherKeyManager.REGISTRATION;
        if (PreferredCipherFactory.isSupported()) {
            return PreferredCipherFactory.create(cipherKey);
        }
        return DefaultCipherFactory.create(cipherKey);
    }
}
