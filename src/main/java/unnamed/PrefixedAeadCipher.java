/*
 * Decrypts with an AEAD cipher, first checking for and removing a configured output prefix. The
 * remaining bytes must hold a 12-byte nonce followed by the body, and NonceAeadCipher decrypts the
 * body with that nonce and the associated data. create builds the cipher from an AeadKey's key
 * bytes and output prefix.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class PrefixedAeadCipher implements AuthenticatedCipher {
    public final NonceAeadCipher cipher;
    public final byte[] outputPrefix;

    public PrefixedAeadCipher(byte[] keyBytes, byte[] outputPrefix) throws GeneralSecurityException {
        this.cipher = new NonceAeadCipher(keyBytes);
        this.outputPrefix = outputPrefix;
    }

    public static AuthenticatedCipher create(AeadKey entry) throws GeneralSecurityException {
        return new PrefixedAeadCipher(entry.getKeyBytes().toByteArray(ServiceLocator3.getInstance()), entry.getOutputPrefix().toByteArray());
    }

    @Override
    public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // An empty prefix means the input is taken whole, with no prefix check.
        if (this.outputPrefix.length == 0) {
            return this.decryptWithNonce(ciphertext, associatedData);
        } else if (!ByteArrays.startsWith(this.outputPrefix, ciphertext)) {
            throw new GeneralSecurityException("Decryption failed (OutputPrefix mismatch).");
        } else {
            byte[] prefix = this.outputPrefix;
            // Only the bytes after the prefix are passed on; for example, a 5-byte prefix on a
            // 40-byte input leaves 35 bytes.
            byte[] payload = Arrays.copyOfRange(ciphertext, prefix.length, ciphertext.length);
            return this.decryptWithNonce(payload, associatedData);
        }
    }

    public final byte[] decryptWithNonce(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        int length = ciphertext.length;
        // At least 16 bytes must follow the 12-byte nonce. A 30-byte input gives a 12-byte nonce
        // and an 18-byte body, while 27 bytes are rejected.
        if (length >= 28) {
            // the first 12 bytes are the nonce
            byte[] nonce = Arrays.copyOf(ciphertext, 12);
            // The body is wrapped as a view starting at offset 12, without copying the array.
            ByteBuffer body = ByteBuffer.wrap(ciphertext, 12, length - 12);
            return this.cipher.decrypt(body, nonce, associatedData);
        } else {
            throw new GeneralSecurityException("ciphertext too short");
        }
    }
}
