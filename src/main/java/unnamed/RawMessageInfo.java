/*
 * Describes a protobuf message schema from a default instance, an encoded info string and its
 * object table. The constructor decodes a flags integer from the start of the info string once,
 * and getSyntax and isMessageSetWireFormat read single bits of it.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.ProtoSyntax;
import androidx.datastore.preferences.protobuf.z;

public final class RawMessageInfo implements MessageInfo {
    public final z defaultInstance;
    public final int flags;
    public final String info;
    public final Object[] objects;

    public Object[] getObjects() {
        return this.objects;
    }

    public RawMessageInfo(z defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
        // The flags are packed into the leading chars of info, 13 bits per char while the char is >= 0xD800.
        char firstChar = info.charAt(0);
        // 55296 is 0xD800; a smaller first char is the whole flag value, so a first char of 3
        // gives flags 3 without reading on.
        if (firstChar < 55296) {
            this.flags = firstChar;
            return;
        }
        // Keeps the low 13 bits of each large char; first char 0xD801 gives 1, and a following
        // char of 2 stops the loop with 1 | (2 << 13) = 16385.
        int i = firstChar & 0x1fff;
        int i2 = 13;
        int i3 = 1;
        while (true) {
            int i4 = i3 + 1;
            char nextChar = info.charAt(i3);
            if (nextChar < 55296) {
                // The closing char is added unmasked above the bits gathered so far.
                this.flags = i | (nextChar << i2);
                return;
            } else {
                i |= (nextChar & 0x1fff) << i2;
                i2 += 13;
                i3 = i4;
            }
        }
    }

    public String getInfo() {
        return this.info;
    }

    @Override
    public z getDefaultInstance() {
        return this.defaultInstance;
    }

    @Override
    public ProtoSyntax getSyntax() {
        // Bit 1 is checked first, so flags 5 give PROTO2, flags 4 give EDITIONS and flags 0 give
        // PROTO3.
        if ((this.flags & 1) != 0) {
            return ProtoSyntax.PROTO2;
        }
        return (this.flags & 4) == 4 ? ProtoSyntax.EDITIONS : ProtoSyntax.PROTO3;
    }

    @Override
    public boolean isMessageSetWireFormat() {
        return (this.flags & 2) == 2;
    }
}
