/*
 * Message class for the lite runtime with one shared default instance: depending on the id,
 * dynamicMethod returns a new instance, a builder, the message info, the default instance or the
 * byte 1, and the static block registers the default instance.
 */
package unnamed;

public final class ProtoLiteMessage extends GeneratedLiteMessage implements StateListener2 {
    public ProtoLiteMessage() {
    }

    private int flags_;
    private boolean enabled_;
    private boolean active_;

    // Dispatches on the method id passed in by the lite runtime.
    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method) {
            case 4:
                return new ProtoLiteMessage();
            case 5:
                return new ProtoLiteMessageBuilder(null);
            case 3:
                Object[] objects = {"", "", ""};
                String info = "";
                return GeneratedLiteMessage.newMessageInfo(DEFAULT_INSTANCE, info, objects);

            case 6:
                return DEFAULT_INSTANCE;
            case 1:
                return (byte) 1;
        }
        // Any other id ends in a NullPointerException, which is what throw null raises.
        throw null;
    }

    private static final ProtoLiteMessage DEFAULT_INSTANCE;

    static {
        ProtoLiteMessage protoliteproto = new ProtoLiteMessage();
        DEFAULT_INSTANCE = protoliteproto;

        // Runs during class initialization, so registration is done before getDefaultInstance can
        // be called.
        GeneratedLiteMessage.registerDefaultInstance(ProtoLiteMessage.class, protoliteproto);
    }

    public static ProtoLiteMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
