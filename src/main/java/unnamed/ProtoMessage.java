/*
 * Protobuf-lite message driven by dynamicMethod: the runtime asks it, by numeric code, for its
 * initialization state, its schema, a fresh instance, a builder or the shared default instance.
 * The static block registers DEFAULT_INSTANCE so the runtime can find it by class.
 */
package unnamed;

public final class ProtoMessage extends LiteMessage implements LiteMessageOrBuilder {
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
    // fields below are read reflectively through the message info
    private int zzd;
    private int zze;
    private int zzf;
    private int zzh;
    private ProtoList zzg = LiteMessage.emptyProtobufList();

    static {
        LiteMessage.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Codes are shifted down by one before matching; case 0 reports initialized (1), and codes
        // with no case return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", StatusVerifier.INSTANCE, "", "", ""});
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
