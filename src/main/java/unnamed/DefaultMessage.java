/*
 * Declares a message type whose behaviour is reached through one dynamicMethod dispatcher keyed by
 * an integer ordinal, backed by a single shared default instance. Both list fields start as the
 * shared empty list from BaseProtoMessage.
 */
package unnamed;

public final class DefaultMessage extends BaseProtoMessage implements ProtoMessage {
  private static final DefaultMessage DEFAULT_INSTANCE = new DefaultMessage();
  private int zzd;
  private int zzg;
  private EngineConfig zzh;
  private ModelInfo zzi;
  private SceneInfo zzj;
  private int zzk;
  private byte memoizedIsInitialized = 2;
  private int zze = 17;
  private ProtoList zzf = BaseProtoMessage.emptyProtoList();
  private ProtoList zzl = BaseProtoMessage.emptyProtoList();

  static {
    // Runs once when the class loads, so BaseProtoMessage can find the shared default instance by
    // class.
    BaseProtoMessage.registerDefaultInstance(
      DefaultMessage.class, DEFAULT_INSTANCE);
  }

  public static DefaultMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    // method ordinals are offset by one
    switch (method - 1) {
      // Ordinal 1 reads the memoized flag, which starts at 2 and is only ever set to 0 or 1 by the
      // default branch.
      case 0: {
        return memoizedIsInitialized;
      }
      case 2: {
        Object[] objects = new Object[] {
          "",
          "",
          EnumValueVerifier.INSTANCE,
          "",
          ItemMessage.class,
          "",
          "",
          "",
          "",
          "",
          SettingsMessage.class,
          "",
        };
        return BaseProtoMessage.newMessageInfo(
            DEFAULT_INSTANCE, "", objects);
      }
      case 3: {
        // Ordinals 4, 5 and 6 return a fresh message, a new builder and the shared default.
        return new DefaultMessage();
      }
      case 4: {
        return new DefaultMessageBuilder(null);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      default: {
        // Unlisted ordinals, including 2, land here: a null arg0 stores 0 and anything else stores
        // 1.
        memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
      }
    }
  }
}
