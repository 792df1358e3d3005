/*
 * Describes a message type and merges content, either a message into a builder or one node's
 * fields into another.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzhf;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzhg;

public interface MessageSchema extends Comparable {
  zzhf getDefaultInstance();

  int getFieldCount();

  boolean isLite();

  boolean isProto2();

  zzhg getSyntax();

  MessageBuilder mergeFrom(MessageBuilder builder, MessageValue message);

  MessageNode mergeFields(MessageNode target, MessageNode source);
}
