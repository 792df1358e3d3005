/*
 * Protobuf-lite message with four int fields, one of which starts at 100. A single default
 * instance is created and registered when the class loads, and dynamicMethod serves the runtime's
 * requests for it, new instances, builders and schema info.
 */
package unnamed;

public final class ProtoMessage2 extends ProtoLiteMessage implements ProtoMessageOrBuilder {
    private static final ProtoMessage2 zzb;
    private int zzd;
    private int zze;
    private int zzg;
    private int zzf = 100;

    static {
        ProtoMessage2 defaultInstance = new ProtoMessage2();
        zzb = defaultInstance;
        ProtoLiteMessage.registerDefaultInstance(ProtoMessage2.class, defaultInstance);
    }

    public static ProtoMessage2 getDefaultInstance() {
        return zzb;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Method codes start at 1, so code 1 maps to case 0; code 2 has no case and returns null,
        // like any code outside the listed ones.
        switch (i - 1) {
            case 0:
                // Returns 1 as a byte.
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", ValueVerifier.INSTANCE, "", ""};
                return ProtoLiteMessage.newMessageInfo(zzb, "", objArr);
            case 3:
                return new ProtoMessage2();
            case 4:
                return new ProtoMessage2Builder(null);
            case 5:
                return zzb;
            default:
                return null;
        }
    }
}
