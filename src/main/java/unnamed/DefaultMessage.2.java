/*
 * Message type with an int, a string and a nested message field. Its single shared default
 * instance is built and registered at class load.
 */
package unnamed;

public final class DefaultMessage extends BaseProtoMessage implements DefaultMessageOrBuilder {
  private int bitField;
  private String stringField = "";
  private NestedMessage schema;
  private static final DefaultMessage DEFAULT_INSTANCE;

  public static DefaultMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    // The switch is on method minus 1. Method 1 returns byte 1, method 3 the message info, and
    // methods 4, 5 and 6 a new message, a new builder and the default instance; method 2 and any
    // other value return null.
    switch (method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
        Object[] objects = new Object[] {
          "",
          "",
          "",
        };
        String info = "";
        return BaseProtoMessage.createInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 3: {
        return new DefaultMessage();
      }
      case 4: {
        return new MessageBuilder(null);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      default: {
        return null;
      }
    }
  }
  static {
    DEFAULT_INSTANCE = new DefaultMessage();
    BaseProtoMessage.register(
      DefaultMessage.class, DEFAULT_INSTANCE);
  }
}
