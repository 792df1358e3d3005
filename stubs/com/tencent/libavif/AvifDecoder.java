// Stand-in for Tencent's AVIF AvifDecoder: no native decoder here; reads the file type and the image size from the header, and every decode reports an error.
package com.tencent.libavif;

import java.nio.ByteBuffer;

public class AvifDecoder {
    public static final int RESULT_DECODE_UNAVAILABLE = 1;

    private final byte[] data;
    private final int width;
    private final int height;

    private AvifDecoder(byte[] data) {
        this.data = data;
        int[] size = readImageSpatialExtents(data);
        this.width = size[0];
        this.height = size[1];
    }

    public static boolean isAvif(byte[] fileType) {
        return hasBrand(fileType, "avif") || hasBrand(fileType, "avis");
    }

    public static boolean isAvis(byte[] fileType) {
        return hasBrand(fileType, "avis");
    }

    public static AvifDecoder fromByteArray(byte[] data) {
        return new AvifDecoder(data);
    }

    public static AvifDecoder fromByteBuffer(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        byte[] data = new byte[copy.remaining()];
        copy.get(data);
        return new AvifDecoder(data);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getImageCount() {
        return 1;
    }

    public int nextImage() {
        return RESULT_DECODE_UNAVAILABLE;
    }

    public int nthImage(int index) {
        return RESULT_DECODE_UNAVAILABLE;
    }

    public String getDiag() {
        return "no AVIF decoder available";
    }

    public AvifImage getImage() {
        return new AvifImage(width, height, 0);
    }

    public AvifImage getScaledImage(int dstWidth, int dstHeight) {
        return new AvifImage(dstWidth, dstHeight, 0);
    }

    public AvifImage getRegionImage(int left, int top, int width, int height, int sampleSize) {
        int step = Math.max(1, sampleSize);
        return new AvifImage(width / step, height / step, 0);
    }

    public void destroy() {
    }

    /** True when the ISO BMFF 'ftyp' box at the start names the brand (major or compatible). */
    private static boolean hasBrand(byte[] head, String brand) {
        if (head == null || head.length < 12 || head[4] != 'f' || head[5] != 't' || head[6] != 'y' || head[7] != 'p') {
            return false;
        }
        int boxSize = ((head[0] & 0xff) << 24) | ((head[1] & 0xff) << 16) | ((head[2] & 0xff) << 8) | (head[3] & 0xff);
        int end = Math.min(head.length, Math.max(boxSize, 12));
        for (int i = 8; i + 4 <= end; i += 4) {
            if (i == 12) {
                continue; // minor version
            }
            if (head[i] == brand.charAt(0) && head[i + 1] == brand.charAt(1)
                    && head[i + 2] == brand.charAt(2) && head[i + 3] == brand.charAt(3)) {
                return true;
            }
        }
        return false;
    }

    /** Width and height from the first 'ispe' property, or 0 x 0. */
    private static int[] readImageSpatialExtents(byte[] data) {
        for (int i = 0; data != null && i + 16 <= data.length; i++) {
            if (data[i] == 'i' && data[i + 1] == 's' && data[i + 2] == 'p' && data[i + 3] == 'e') {
                int w = readInt(data, i + 8);
                int h = readInt(data, i + 12);
                return new int[] {w, h};
            }
        }
        return new int[] {0, 0};
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }
}
