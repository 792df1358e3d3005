// Stand-in for Tencent's libavif AvifDecoder: the same no-decoder behaviour as the libqcloudavif stand-in, which it wraps.
package com.tencent.libavif;

import java.nio.ByteBuffer;

public class AvifDecoder {
    private final com.tencent.libqcloudavif.AvifDecoder decoder;

    private AvifDecoder(com.tencent.libqcloudavif.AvifDecoder decoder) {
        this.decoder = decoder;
    }

    public static boolean isAvif(byte[] fileType) {
        return com.tencent.libqcloudavif.AvifDecoder.isAvif(fileType);
    }

    public static boolean isAvis(byte[] fileType) {
        return com.tencent.libqcloudavif.AvifDecoder.isAvis(fileType);
    }

    public static AvifDecoder fromByteArray(byte[] data) {
        return new AvifDecoder(com.tencent.libqcloudavif.AvifDecoder.fromByteArray(data));
    }

    public static AvifDecoder fromByteBuffer(ByteBuffer buffer) {
        return new AvifDecoder(com.tencent.libqcloudavif.AvifDecoder.fromByteBuffer(buffer));
    }

    public int getWidth() { return decoder.getWidth(); }
    public int getHeight() { return decoder.getHeight(); }
    public int getImageCount() { return decoder.getImageCount(); }
    public int nextImage() { return decoder.nextImage(); }
    public int nthImage(int index) { return decoder.nthImage(index); }
    public String getDiag() { return decoder.getDiag(); }
    public AvifImage getImage() { return new AvifImage(decoder.getImage()); }
    public AvifImage getScaledImage(int dstWidth, int dstHeight) { return new AvifImage(decoder.getScaledImage(dstWidth, dstHeight)); }

    public AvifImage getRegionImage(int left, int top, int width, int height, int sampleSize) {
        return new AvifImage(decoder.getRegionImage(left, top, width, height, sampleSize));
    }

    public void destroy() { decoder.destroy(); }
}
