/*
 * Detects AVIF still images and AVIS image sequences from their first 12 bytes and decodes them
 * into ARGB_8888 Bitmaps through libqcloudavif's AvifDecoder. The static block loads that native
 * library when the class initializes. decodeInto owns a decoder for one call and destroys it
 * afterwards. decodeScaled and decodeFrame use a decoder the caller supplies and leave it alive,
 * destroying only the per-image AvifImage. scaleSize keeps the original size for any width that
 * would enlarge the image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.tencent.libqcloudavif.AvifDecoder;
import com.tencent.libqcloudavif.AvifImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class AvifUtils {
    static {
        System.loadLibrary("qcloud-avif");
    }

    /**
     * Reads 12 bytes and advances the buffer's position, so callers must rewind before decoding;
     * fewer than 12 remaining bytes make ByteBuffer.get throw BufferUnderflowException.
     */
    public static boolean isAvifBuffer(ByteBuffer buffer) {
        byte[] fileType = new byte[12];
        buffer.get(fileType, 0, fileType.length);
        return isAvif(fileType);
    }

    /**
     * Consumes up to 12 bytes from the stream, so a stream decoded afterwards must be reset or
     * reopened; an IOException or end of stream returns false.
     */
    public static boolean isAvifStream(InputStream inputStream, ReusableArrayPool bytePool) {
        // read the 12-byte file header
        byte[] fileType = bytePool.get(12, byte[].class);
        int readCount;
        try {
            readCount = inputStream.read(fileType);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if (readCount == -1) {
            // end of stream
            return false;
        }
        if (fileType == null) {
            return false;
        }

        boolean avif = isAvif(fileType);
        bytePool.put(fileType);
        return avif;
    }

    public static boolean isAvif(byte[] fileType) {
        return AvifDecoder.isAvif(fileType);
    }

    /**
     * Same header check as isAvifBuffer, but for the image-sequence type.
     */
    public static boolean isAvisBuffer(ByteBuffer buffer) {
        byte[] fileType = new byte[12];
        buffer.get(fileType, 0, fileType.length);
        return isAvis(fileType);
    }

    public static boolean isAvisStream(InputStream inputStream, ReusableArrayPool bytePool) {
        // read the 12-byte file header
        byte[] fileType = bytePool.get(12, byte[].class);
        int readCount;
        try {
            readCount = inputStream.read(fileType);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if (readCount == -1) {
            // end of stream
            return false;
        }
        if (fileType == null) {
            return false;
        }

        boolean avis = isAvis(fileType);
        bytePool.put(fileType);
        return avis;
    }

    public static boolean isAvis(byte[] fileType) {
        return AvifDecoder.isAvis(fileType);
    }

    public static AvifDecoder fromBytes(byte[] data) {
        return AvifDecoder.fromByteArray(data);
    }

    public static AvifDecoder fromBuffer(ByteBuffer buffer) {
        return AvifDecoder.fromByteBuffer(buffer);
    }

    public static Bitmap decode(byte[] data, int dstWidth, BitmapSource poolProvider) {
        return decodeInto(data, dstWidth, null, poolProvider);
    }

    public static Bitmap decodeInto(byte[] data,
                                    int dstWidth,
                                    Bitmap recycle,
                                    BitmapSource poolProvider) {
        AvifDecoder decoder = AvifDecoder.fromByteArray(data);
        try {
            return decodeScaled(decoder, dstWidth, data.length, recycle, poolProvider);
        } finally {
            decoder.destroy();
        }
    }

    /**
     * Only downscales, keeping aspect ratio. Example: w=400, h=300, dw=200 gives dh=150 and
     * (200,150); dw=800 gives dh=600, which exceeds h, so (400,300) is returned, as it is for dw
     * of 0 or below or equal to w.
     */
    public static Point scaleSize(int w, int h, int dw) {
        if (dw > 0 && dw != w) {
            int dh = (int) ((double) h / w * dw);
            if (dw <= w && dh <= h) {
                return new Point(dw, dh);
            }
        }
        return new Point(w, h);
    }

    public static Bitmap decodeScaled(AvifDecoder decoder,
                                      int dstWidth,
                                      long bytesLength,
                                      Bitmap recycle,
                                      BitmapSource poolProvider) {
        int w = decoder.getWidth();
        int h = decoder.getHeight();
        long start = System.nanoTime();
        Point dstPoint = scaleSize(w, h, dstWidth > 0 ? dstWidth : -1);
        // When a provider is given, its bitmap replaces recycle, and a new bitmap is created only
        // if neither yields one.
        Bitmap bitmap = recycle;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        int imageWidth = dstPoint.x;
        int imageHeight = dstPoint.y;
        if (poolProvider != null) {
            bitmap = poolProvider.get(imageWidth, imageHeight, config);
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight, config);
        }
        // nextImage must succeed before the scaled image can be read; any nonzero result aborts
        // with a RuntimeException.
        int result = decoder.nextImage();
        if (result != 0) {
            String diag = decoder.getDiag();
            throw new RuntimeException(
                    "CiDecodeException.CI_DECODE_TYPE_AVIF, result, diag, dataSize, dstPoint.x, dstPoint.y, imageWidth, imageHeight");
        }
        // A pooled or recycled bitmap of another size wins: the decode target takes the bitmap's
        // own dimensions so the pixels fill it exactly.
        if (bitmap.getWidth() != dstPoint.x || bitmap.getHeight() != dstPoint.y) {
            dstPoint.set(bitmap.getWidth(), bitmap.getHeight());
        }
        AvifImage scaledImage = decoder.getScaledImage(dstPoint.x, dstPoint.y);
        scaledImage.getBitmap(bitmap, true);
        scaledImage.destroy();
        return bitmap;
    }

    /**
     * Selects frame index with nthImage and copies it at full size, pairing the pixels with the
     * frame's duration; a null recycle gets a fresh bitmap of the frame's size.
     */
    public static AvifFrame decodeFrame(AvifDecoder decoder,
                                        long bytesLength,
                                        int index,
                                        Bitmap recycle) {
        long start = System.nanoTime();
        int result = decoder.nthImage(index);
        if (result != 0) {
            String diag = decoder.getDiag();
            throw new RuntimeException(
                    "CiAnimationDecodeException.CI_DECODE_TYPE_AVIF, result, diag, bytesLength, index, decoder.getImageCount(), decoder.getWidth(), decoder.getHeight()");
        }
        AvifImage image = decoder.getImage();
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        Bitmap bitmap = recycle;
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        }
        image.getBitmap(bitmap, true);
        long duration = image.getDuration();
        AvifFrame frame = new AvifFrame(bitmap, duration);
        // The bitmap and duration are read before the native image is destroyed.
        image.destroy();
        return frame;
    }

    public static class AvifFrame {
        public final Bitmap bitmap;
        public final long duration;

        public AvifFrame(Bitmap bitmap, long duration) {
            this.bitmap = bitmap;
            this.duration = duration;
        }

        public long getDuration() {
            return duration;
        }
    }

}
