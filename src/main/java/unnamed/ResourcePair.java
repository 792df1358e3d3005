/*
 * Pairs a resource entry with playback settings; isSecondaryEnabled dereferences secondary, so it
 * must be non-null.
 */
package unnamed;

public class ResourcePair {

    public final ResourceEntry primary;
    public final PlaybackSettings secondary;

    public ResourcePair(ResourceEntry primary, PlaybackSettings secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public final boolean isSecondaryEnabled() {
        return secondary.isEnabled();
    }
}
