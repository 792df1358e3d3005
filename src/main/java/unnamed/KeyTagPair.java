/*
 * Value pair of a key and a tag that can serve as a hash key: equality and hash code both cover
 * the normalized key and the tag.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class KeyTagPair{
    public final String key;
    public final String tag;

    static {
        int sdkInt = PlatformUtil.SDK_INT;
        Integer.toString(0, 36);
        Integer.toString(1, 36);
    }

    public KeyTagPair(@Nullable String key, String tag) {
        // The key is normalized once here, so pairs built from different raw keys are equal when
        // those keys normalize to the same value.
        this.key = PlatformUtil.normalize(key);
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class otherClass = o.getClass();
            // Uses an exact class match rather than instanceof; both fields compare with
            // Objects.equals, so two null keys match.
            if (KeyTagPair.class == otherClass) {
                KeyTagPair other = (KeyTagPair)o;
                String key = this.key;
                String otherKey = other.key;
                int sdkInt = PlatformUtil.SDK_INT;
                if (!Objects.equals(key, otherKey)) {
                    return false;
                }

                if (!Objects.equals(this.tag, other.tag)) {
                    return false;
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 times the tag's hash plus the key's hash, with a null key counting as 0;
        // it uses the same two fields as equals, so the two stay consistent.
        int result = this.tag.hashCode();
        result *= 31;
        String key = this.key;
        int keyHash;
        if (key != null) {
            keyHash = key.hashCode();
        } else {
            keyHash = 0;
        }

        return result + keyHash;
    }
}
