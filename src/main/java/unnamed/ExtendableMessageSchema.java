/*
 * Reads, writes, sizes, hashes, compares and merges protobuf messages in MessageSet form, where
 * each entry is a group item holding a type id and a message payload. parseFrom looks each type id
 * up in the extension registry: known ids are parsed into the message's extension set, and unknown
 * ones are kept as raw bytes in its unknown fields. writeTo emits the extensions as MessageSet
 * items and then the unknown fields. Size, hash, equality and merge combine the same two parts,
 * and they use the extensions only when hasExtensions is set.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzer;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzhg;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class ExtendableMessageSchema implements ProtoSchema {
    public final UnknownFieldHandler unknownFieldSchema;
    public final boolean hasExtensions;
    public final ExtensionHandler extensionSchema;
    public final ProtoMessage defaultInstance;

    public ExtendableMessageSchema(UnknownFieldHandler unknownFieldSchema, ExtensionHandler extensionSchema, ProtoMessage defaultInstance) {
        this.unknownFieldSchema = unknownFieldSchema;
        // Fixed once from the default instance's type, so every message handled by this schema is
        // assumed to share that type's extension support.
        this.hasExtensions = defaultInstance instanceof ExtendableProtoMessage;
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }

    public static ExtendableMessageSchema newSchema(UnknownFieldHandler unknownFieldSchema, ExtensionHandler extensionSchema, ProtoMessage defaultInstance) {
        return new ExtendableMessageSchema(unknownFieldSchema, extensionSchema, defaultInstance);
    }

    @Override
    public final Object newInstance() {
        // Messages of BaseProtoMessage type come from newMutableInstance; any other type is built
        // partially from a fresh builder, so missing required fields don't stop creation.
        ProtoMessage instance = this.defaultInstance;
        if (instance instanceof BaseProtoMessage) {
            return ((BaseProtoMessage) instance).newMutableInstance();
        }
        return instance.newBuilderForType().buildPartial();
    }

    @Override
    public final int getSerializedSize(Object message) {
        // Total size is the unknown fields plus the extensions, both in MessageSet form, which
        // matches what writeTo emits.
        int size = ((BaseProtoMessage) message).unknownFields.getSerializedSizeAsMessageSet();
        if (this.hasExtensions) {
            size += ((ExtendableProtoMessage) message).extensions.getMessageSetSerializedSize();
        }

        return size;
    }

    @Override
    public final int computeHashCode(Object message) {
        int hashCode = ((BaseProtoMessage) message).unknownFields.hashCode();
        if (this.hasExtensions) {
            // Mixes the extension hash into the unknown-field hash with multiplier 53, so the same
            // fields placed in different parts produce different hashes.
            hashCode = hashCode * 53 + ((ExtendableProtoMessage) message).extensions.fields.hashCode();
        }

        return hashCode;
    }

    @Override
    public final void makeImmutable(Object message) {
        this.unknownFieldSchema.makeImmutable(message);
        this.extensionSchema.makeImmutable(message);
    }

    @Override
    public final void mergeFrom(Object target, Object message) {
        SchemaHelpers.mergeUnknownFields(this.unknownFieldSchema, target, message);
        if (this.hasExtensions) {
            SchemaHelpers.mergeExtensions(this.extensionSchema, target, message);
        }
    }

    @Override
    public final boolean isEqual(Object message, Object other) {
        // Unknown fields are compared first, and a mismatch there returns early without comparing
        // extensions.
        if (!((BaseProtoMessage) message).unknownFields.equals(((BaseProtoMessage) other).unknownFields)) {
            return false;
        } else if (this.hasExtensions) {
            return ((ExtendableProtoMessage) message).extensions.equals(((ExtendableProtoMessage) other).extensions);
        } else {
            return true;
        }
    }

    @Override
    public final boolean isInitialized(Object message) {
        // Only the extensions decide initialization; unknown fields never make a message
        // uninitialized.
        return ((ExtendableProtoMessage) message).extensions.isInitialized();
    }

    @Override
    public final void parseFrom(Object message, byte[] data, int position, int limit, DecodeRegisters registers) throws IOException {
        BaseProtoMessage protoMessage = (BaseProtoMessage) message;
        UnknownFields unknownFields = protoMessage.unknownFields;
        // The shared default unknown-field instance is swapped for a fresh one before anything is
        // stored, so parsed data never lands in the shared default.
        if (unknownFields == UnknownFields.getDefaultInstance()) {
            unknownFields = UnknownFields.newInstance();
            protoMessage.unknownFields = unknownFields;
        }

        ExtensionFieldSet extensions = ((ExtendableProtoMessage) message).ensureExtensionsAreMutable();
        // Holds the most recent registry lookup; a payload in field 3 is parsed as a typed
        // extension only if a type id resolved before it.
        ExtensionInfo extension = null;

        while (position < limit) {
            position = ByteArrayDecoder.decodeVarint32(data, position, registers);
            int startTag = registers.intValue;
            // Tag 11 is field 1 with wire type 3 (start group), which opens one MessageSet item.
            if (startTag == 11) {
                // MessageSet item group: type id (field 2) and message payload (field 3)
                int typeId = 0;
                zzdf rawBytes = null;

                while (position < limit) {
                    position = ByteArrayDecoder.decodeVarint32(data, position, registers);
                    int tag = registers.intValue;
                    int fieldNumber = tag >>> 3;
                    int wireType = tag & 7;
                    // Field 2 with wire type 0 carries the type id, which is looked up as an
                    // extension number on the default instance.
                    if (fieldNumber != 2) {
                        if (fieldNumber == 3) {
                            if (extension != null) {
                                ProtoMessage extensionMessage = extension.messageType;
                                position = ByteArrayDecoder.decodeMessageField(SchemaRegistry.getInstance().schemaFor(extensionMessage.getClass()), data, position, limit, registers);
                                Object value = registers.objectValue;
                                extensions.setField(extension.descriptor, value);
                                continue;
                            }

                            // With no known extension, a length-delimited payload is kept as raw
                            // bytes and stored once the item closes.
                            if (wireType == 2) {
                                position = ByteArrayDecoder.decodeBytes(data, position, registers);
                                rawBytes = (zzdf) registers.objectValue;
                                continue;
                            }
                        }
                    } else if (wireType == 0) {
                        position = ByteArrayDecoder.decodeVarint32(data, position, registers);
                        typeId = registers.intValue;
                        extension = registers.extensionRegistry.findExtension(this.defaultInstance, typeId);
                        continue;
                    }

                    // Tag 12 is field 1 with wire type 4 (end group), which closes the item; any
                    // other field inside the item is skipped.
                    if (tag == 12) {
                        break;
                    }

                    position = ByteArrayDecoder.skipField(tag, data, position, limit, registers);
                }

                if (rawBytes != null) {
                    // The raw payload is kept as a length-delimited unknown field numbered by the
                    // type id; for example, type id 5 gives tag 5<<3|2 = 42.
                    unknownFields.storeField(typeId << 3 | 2, rawBytes);
                }
            } else if ((startTag & 7) == 2) {
                extension = registers.extensionRegistry.findExtension(this.defaultInstance, startTag >>> 3);
                if (extension != null) {
                    ProtoMessage extensionMessage = extension.messageType;
                    position = ByteArrayDecoder.decodeMessageField(SchemaRegistry.getInstance().schemaFor(extensionMessage.getClass()), data, position, limit, registers);
                    Object value = registers.objectValue;
                    extensions.setField(extension.descriptor, value);
                } else {
                    position = ByteArrayDecoder.decodeUnknownField(startTag, data, position, limit, unknownFields, registers);
                }
            } else {
                // Top-level fields of any other wire type are skipped and not kept anywhere.
                position = ByteArrayDecoder.skipField(startTag, data, position, limit, registers);
            }
        }

        // Decoding must end exactly at limit; a field that runs past it makes parsing fail.
        if (position != limit) {
            throw new zzer("Failed to parse the message.");
        }
    }

    @Override
    public final void writeTo(Object message, MessageWriter writer) throws IOException {
        // Every extension must be a message type, or writing stops with an IllegalStateException.
        // Lazy entries are written from their byte string without being parsed, and getFieldCount
        // supplies the item's type id.
        Iterator iterator = ((ExtendableProtoMessage) message).extensions.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            MessageSchema descriptor = (MessageSchema) entry.getKey();
            if (descriptor.getSyntax() == zzhg.MESSAGE) {
                descriptor.isLite();
                descriptor.isProto2();
                if (entry instanceof LazyEntry) {
                    writer.writeMessageSetItem(descriptor.getFieldCount(), ((LazyEntry) entry).getLazyField().toByteString());
                } else {
                    writer.writeMessageSetItem(descriptor.getFieldCount(), entry.getValue());
                }
            } else {
                throw new IllegalStateException("Found invalid MessageSet item.");
            }
        }
        ((BaseProtoMessage) message).unknownFields.writeAsMessageSetTo(writer);
    }
}
