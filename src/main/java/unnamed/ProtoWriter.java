/*
 * Interface for serializing protobuf fields, each keyed by its field number, with one method per
 * scalar type and list variant plus methods for messages, groups, maps and bytes.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzev;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface ProtoWriter {
    void writeMessage(int fieldNumber, Object value) throws IOException;

    /**
     * Each list method's packed flag chooses between writing all elements as one length-delimited
     * packed field and writing each element as its own tagged field.
     */
    void writeBoolList(int fieldNumber, List list, boolean packed) throws IOException;

    /**
     * Message and string lists take no packed flag, since the protobuf wire format packs only
     * scalar numeric types.
     */
    void writeMessageList(int fieldNumber, List list) throws IOException;

    /**
     * Groups are the deprecated protobuf encoding that brackets a nested message between start and
     * end markers instead of a length prefix.
     */
    @Deprecated
    void writeGroup(int fieldNumber, Object value, ProtoSchema schema) throws IOException;

    /**
     * The metadata supplies the key and value types used to write each map entry.
     */
    void writeMap(int fieldNumber, MapEntryMetadata metadata, Map map) throws IOException;

    void writeFixed32(int fieldNumber, int value) throws IOException;

    void writeDoubleList(int fieldNumber, List list, boolean packed) throws IOException;

    void writeFloatList(int fieldNumber, List list, boolean packed) throws IOException;

    void writeInt64List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeUInt64List(int fieldNumber, List list, boolean packed) throws IOException;

    /**
     * SFixed and Fixed types write fixed-width values, 4 bytes for the 32-bit forms and 8 for the
     * 64-bit ones, regardless of magnitude.
     */
    void writeSFixed32(int fieldNumber, int value) throws IOException;

    void writeBytes(int fieldNumber, zzev value) throws IOException;

    void writeInt32(int fieldNumber, int value) throws IOException;

    void writeBool(int fieldNumber, boolean value) throws IOException;

    void writeInt32List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeDouble(int fieldNumber, double value) throws IOException;

    void writeEnum(int fieldNumber, int value) throws IOException;

    void writeFixed32List(int fieldNumber, List list, boolean packed) throws IOException;

    /**
     * In the protobuf wire format, SInt types use zigzag encoding, so small negative numbers stay
     * short; Int32 and Int64 use a plain varint.
     */
    void writeSInt32(int fieldNumber, int value) throws IOException;

    void writeFixed64List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeFloat(int fieldNumber, float value) throws IOException;

    void writeUInt32List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeInt64(int fieldNumber, long value) throws IOException;

    void writeStringList(int fieldNumber, List list) throws IOException;

    void writeSInt64(int fieldNumber, long value) throws IOException;

    void writeEnumList(int fieldNumber, List list, boolean packed) throws IOException;

    void writeSFixed32List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeSFixed64List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeSInt32List(int fieldNumber, List list, boolean packed) throws IOException;

    /**
     * Each writeStartGroup must be matched by a writeEndGroup with the same field number.
     */
    @Deprecated
    void writeStartGroup(int fieldNumber) throws IOException;

    void writeFixed64(int fieldNumber, long value) throws IOException;

    @Deprecated
    void writeEndGroup(int fieldNumber) throws IOException;

    void writeString(int fieldNumber, String value) throws IOException;

    void writeUInt64(int fieldNumber, long value) throws IOException;

    void writeUInt32(int fieldNumber, int value) throws IOException;

    void writeSInt64List(int fieldNumber, List list, boolean packed) throws IOException;

    /**
     * Unlike writeMessage, the caller supplies the schema used to serialize the value.
     */
    void writeMessageWithSchema(int fieldNumber, Object value, ProtoSchema schema) throws IOException;

    void writeSFixed64(int fieldNumber, long value) throws IOException;
}
