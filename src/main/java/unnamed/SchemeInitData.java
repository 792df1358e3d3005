/*
 * Holds a crypto scheme UUID with its initialization bytes; the two-argument constructor sets the
 * deprecated flag to false.
 */
package unnamed;

import android.os.Build;

import java.util.UUID;

public final class SchemeInitData implements CryptoConfig {

    @Deprecated
    public final boolean legacyFlag;

    public final UUID uuid;
    public final byte[] data;
    /**
     * True only when the manufacturer and one of two model strings match; evaluated once when the
     * class loads.
     */
    public static final boolean IS_FIRE_TV = "Amazon".equals(Build.MANUFACTURER) && ("AFTM".equals(Build.MODEL) || "AFTB".equals(Build.MODEL));

    public SchemeInitData(UUID uuid, byte[] data) {
        this(uuid, data, false);
    }

    @Deprecated
    public SchemeInitData(UUID uuid, byte[] data, boolean legacyFlag) {
        this.uuid = uuid;
        this.data = data;
        this.legacyFlag = legacyFlag;
    }
}
