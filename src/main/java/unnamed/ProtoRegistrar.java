/*
 * Registers key managers when the class is initialized. The core and wrapper registries are set up
 * first, then two managers are registered, and seven more follow unless restricted mode is on. A
 * GeneralSecurityException during class initialization is rethrown as ExceptionInInitializerError,
 * so the class cannot be initialized.
 */
package unnamed;

import com.google.android.gms.internal.ads.y5;

import java.security.GeneralSecurityException;

public final class ProtoRegistrar {

    static {
        int initMarker = y5.zza;
        try {
            registerAllKeyTypes();
        }
        catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Registers the key types; in restricted mode only the first ones are registered.
     *
     * @throws GeneralSecurityException if a registration fails
     */
    public static void registerAllKeyTypes() throws GeneralSecurityException {
        CoreRegistry.init();
        WrapperRegistry.init();
        PrimaryKeyManager.register(true);
        SecondaryKeyManager.register(true);
        // In restricted mode only the first two managers are registered.
        if (RestrictedMode.isEnabled()) {
            return;
        }
        ExtraKeyManager.register(true);
        AuxiliaryKeyManager.register(true);
        SupplementalKeyManager.register(true);
        AdditionalKeyManager.register(true);
        OptionalKeyManager.register(true);
        ExtendedKeyManager.register(true);
        ComplementaryKeyManager.register(true);
    }
}
