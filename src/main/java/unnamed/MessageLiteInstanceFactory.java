package unnamed;

import androidx.datastore.preferences.protobuf.GeneratedMessageLite;

/**
 * {@link NewInstanceSchema} implementation which creates a new message instance from a
 * {@link GeneratedMessageLite} default instance.
 */
public final class MessageLiteInstanceFactory implements NewInstanceSchema {

  /**
   * Creates a new instance from the given {@link GeneratedMessageLite} default instance.
   */
  @Override
  public Object newInstance(Object messageLite) {
    // The argument must be a GeneratedMessageLite; any other type throws ClassCastException.
    return ((GeneratedMessageLite) messageLite).H();
  }
}
