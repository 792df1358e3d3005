/*
 * Message class for barcode detector options, with a single default instance that is registered
 * with the base class when the class loads. dynamicMethod dispatches on a method number to return
 * a flag, the message info, a new message, a builder or the default instance. New messages begin
 * with preset values for several fields.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;

public final class BarcodeDetectorOptions extends BaseProtoMessage implements ProtoMessageOrBuilder {
    private static final BarcodeDetectorOptions DEFAULT_INSTANCE;
    // Field names are kept as the message info refers to them by name.
    private int zzd;
    private DetectorSubOptions zzf;
    private zzdf zze;
    private int zzg;
    private float zzh;
    private boolean zzi;

    @Override
    public final Object dynamicMethod(int method, Object argument, Object extra) {
        // Method numbers are one-based: 1 returns byte 1, 3 the message info, 4 a new message, 5 a
        // builder and 6 the default instance; 2 and any other number return null.
        int methodIndex = method - 1;
        if (methodIndex == 0) {
            return (byte) 1;
        }
        if (methodIndex == 2) {
            Object[] fieldNames = {"", "", "", "", "", ""};
            return BaseProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
        }
        if (methodIndex == 3) {
            return new BarcodeDetectorOptions();
        }
        if (methodIndex == 4) {
            return new BarcodeDetectorOptionsBuilder(null);
        }
        if (methodIndex != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }

    public static BarcodeDetectorOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        BarcodeDetectorOptions defaultInstance = new BarcodeDetectorOptions();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration lets the base class look up the default instance by its class.
        BaseProtoMessage.registerDefaultInstance(BarcodeDetectorOptions.class, defaultInstance);
    }

    /**
     * zzd keeps its Java default of 0 and zzf keeps null; only the four fields below get
     * non-default starting values.
     */
    public BarcodeDetectorOptions() {
        this.zze = zzdf.zzb;
        this.zzg = 1;
        this.zzh = 0.75f;
        this.zzi = true;
    }
}
