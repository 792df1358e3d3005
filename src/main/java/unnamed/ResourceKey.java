/*
 * Key made of a timestamp, a tag and an index, used for equality and hashing.
 */
package unnamed;

public final class ResourceKey {
    public final long timestamp;
    public final String tag;
    public final int index;

    public ResourceKey(long timestamp, String tag, int index) {
        this.timestamp = timestamp;
        this.tag = tag;
        this.index = index;
    }

    @Override
    public final boolean equals(Object o) {
        // tag is not compared, so keys with the same timestamp and index are equal whatever their
        // tag.
        if (o == null || !(o instanceof ResourceKey)) return false;
        ResourceKey rKey = (ResourceKey) o;
        return (rKey.timestamp == timestamp && rKey.index == index);
    }

    @Override
    public final int hashCode() {
        // Uses the low 32 bits of timestamp. This stays consistent with equals, because equal keys
        // share a timestamp.
        return (int) this.timestamp;
    }
}
