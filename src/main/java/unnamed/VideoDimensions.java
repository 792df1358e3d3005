/*
 * Immutable width, height and pixel aspect ratio of a video, with value equality and a matching
 * hash code. NONE describes a 0 by 0 size with a ratio of 1.0.
 */
package unnamed;

public final class VideoDimensions {
    public final int height;
    public final float pixelWidthHeightRatio;
    public final int width;
    public static final VideoDimensions NONE = new VideoDimensions(0, 0, 1.0f);

    static {
        int sdkInt = MediaUtil.SDK_INT;
        Integer.toString(0, 36);
        Integer.toString(1, 36);
        Integer.toString(3, 36);
    }

    public VideoDimensions(int width, int height, float pixelWidthHeightRatio) {
        this.width = width;
        this.height = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof VideoDimensions) {
            VideoDimensions other = (VideoDimensions) obj;
            // The ratio is compared with ==, so only exactly equal floats match.
            if (this.width == other.width && this.height == other.height && this.pixelWidthHeightRatio == other.pixelWidthHeightRatio) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For 1920x1080 at ratio 1.0: (1920 + 217) * 31 = 66247, plus 1080 = 67327, times 31 =
        // 2087137, plus the raw bits of 1.0f (1065353216) gives 1067440353.
        return Float.floatToRawIntBits(this.pixelWidthHeightRatio) + ((((this.width + 217) * 31) + this.height) * 31);
    }
}
