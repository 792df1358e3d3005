/*
 * Lite message with a bit field and three string fields that start empty. A shared default
 * instance is created and registered with LiteMessage when the class loads.
 */
package unnamed;

public final class SettingsMessage extends LiteMessage
    implements LiteMessageOrBuilder {
  private static final SettingsMessage DEFAULT_INSTANCE;
  
  private int bitField0_;
  
  private String title_ = "";

  private String subtitle_ = "";

  private String icon_ = "";

  static {
    SettingsMessage message = new SettingsMessage();
    DEFAULT_INSTANCE = message;
    LiteMessage.registerDefaultInstance(SettingsMessage.class, message);
  }

  public static SettingsMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    // Dispatches on method minus one. Method 1 returns byte 1, method 3 builds message info from
    // the default instance, method 4 returns a new empty message, method 5 returns a builder and
    // method 6 returns the shared default. Any other code, including 2, returns null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object objects = new Object[]{"", "", "", ""};
        return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "",
            objects);
      case 3:
        return new SettingsMessage();
      case 4:
        return new SettingsMessageBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
    }
    return null;
  }
}
