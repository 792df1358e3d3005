/*
 * Builds a CryptoPrimitive from a KeyResult and reports failure through GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory3 {
    CryptoPrimitive create(KeyResult keyResult) throws GeneralSecurityException;
}
