/*
 * Message class for inference settings whose dynamicMethod answers requests by an integer code.
 * Code 1 returns byte 1, code 3 builds the message info from the field table, 4 makes a new empty
 * instance, 5 a builder and 6 returns the shared default. The static block creates and registers
 * the default before getDefaultInstance or dynamicMethod can hand it out.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;

public final class InferenceConfigMessage extends BaseProtoMessage
    implements MessageLite {
  private int memoizedIsInitialized = -1;
  private int flags_;
  private int threadCount_;
  private int inputWidth_;
  private int maxDetections_;
  private zzdf payload_ = zzdf.zzb;
  private String modelPath_ = "";
  /**
   * These two booleans start as true; the other fields start at zero, false, zzdf.zzb or the empty
   * string.
   */
  private boolean fallbackEnabled_ = true;
  private boolean warmupEnabled_ = true;
  private boolean useGpu_;
  private boolean enableNnapi_;
  private boolean quantized_;
  public static InferenceConfigMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final InferenceConfigMessage DEFAULT_INSTANCE;
  static {
    InferenceConfigMessage defaultInstance = new InferenceConfigMessage();
    // The instance is registered before DEFAULT_INSTANCE is assigned; both happen during class
    // initialization.
    registerDefaultInstance(InferenceConfigMessage.class, defaultInstance);
    DEFAULT_INSTANCE = defaultInstance;
  }

  @Override
  public final Object dynamicMethod(
      int method,
      Object arg0,
      Object arg1) {
    switch (method) {
      case 1: {
        return (byte) 1;
      }
      case 3: {
        EnumValueVerifier verifier;
        // The verifier entries sit at fixed positions in this table; SharedEnumVerifier fills two
        // of them through the reused local.
        Object[] objects = new Object[] {
          "",
          "",
          "",
          "",
          SingleEnumVerifier.INSTANCE,
          "",
          "",
          "",
          "",
          "",
          "",
          verifier = SharedEnumVerifier.INSTANCE,
          "",
          verifier,
          "",
        };
        String info =
            "";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 4: {
        return new InferenceConfigMessage();
      }
      case 5: {
        return new InferenceConfigBuilder(null);
      }
      case 6: {
        return DEFAULT_INSTANCE;
      }
      default: {
        // Any other code, such as 2, 7 or a negative value, returns null.
        return null;
      }
    }
  }

}
