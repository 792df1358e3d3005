/*
 * Formats version parts into a dot-separated tag: always name, version and timestamp, then the
 * suffix if non-empty, then the flavor only when a config flag allows it.
 */
package unnamed;

import android.text.TextUtils;

public final class VersionTag {

    public final String name;
    public final String suffix;

    public int version;
    public long timestamp;
    public final Integer flavor;

    public VersionTag(String versionName, String spaceOffsetTag, int localVersion, long serverVersion, Integer releaseNumber) {
        this.name = versionName;
        this.suffix = spaceOffsetTag;
        this.version = localVersion;
        this.timestamp = serverVersion;
        this.flavor = releaseNumber;
    }

    @Override
    public final String toString() {

        String name = this.name;

        int localVersion = this.version;

        long serverVersion = this.timestamp;

        String tag = name + "." + localVersion + "." + serverVersion;

        if (!TextUtils.isEmpty(suffix)) {
            tag += "." + suffix;
        }

        FlagKey flagKey = ConfigFlags.APPEND_FLAVOR;

        // Flavor needs all three: flag on, flavor non-null and suffix non-empty. For example, app,
        // 3, 42, suffix b and flavor 7 give app.3.42.b.7; with an empty suffix the tag stays
        // app.3.42.
        if ((Boolean) FlagProvider.getInstance().get(flagKey) && flavor != null && !TextUtils.isEmpty(suffix)) {
            tag += "." + flavor;
        }

        return tag;
    }
}
