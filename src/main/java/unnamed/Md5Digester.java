/*
 * Lazily creates one MD5 MessageDigest that every subclass shares through a static field guarded
 * by a lock; subclasses implement computeDigest.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Digester {
    public static MessageDigest md5Digest;
    public static final Object md5DigestLock = new Object();

    public abstract byte[] computeDigest(String input);

    public final MessageDigest getDigest() {
        synchronized (md5DigestLock) {
            if (md5Digest != null) {
                return md5Digest;
            } else {
                // If getInstance throws on each attempt, md5Digest stays null and null is
                // returned.
                for(int i = 0; i < 2; ++i) {
                    try {
                        md5Digest = MessageDigest.getInstance("MD5");
                    } catch (NoSuchAlgorithmException e) {
                    }
                }

                return md5Digest;
            }
        }
    }
}
