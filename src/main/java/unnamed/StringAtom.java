/*
 * Metadata entry holding a string read from every remaining byte of the reader, with a fixed type
 * code.
 */
package unnamed;

public final class StringAtom implements MetadataEntry {

    public final String content;

    public StringAtom(String content) {
        this.content = content;
    }

    @Override
    public int getType() {
        return 1852994675;
    }

    public static StringAtom parse(ByteReader data) {
        int limit = data.bytesLeft();
        String content = data.readString(limit);

        return new StringAtom(content);
    }
}
