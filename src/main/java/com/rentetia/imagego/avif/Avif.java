/*
 * Wraps the native AVIF decoder for still images, image regions and animation frames, and sniffs
 * headers for Glide loading. Each decode path builds an AvifDecoder and advances it with nextImage
 * or nthImage. It then copies an AvifImage into an ARGB_8888 Bitmap and destroys the image, and in
 * the byte-array entry points also the decoder. Scaled decodes size their target through
 * proportionalScaling and can reuse a passed-in bitmap or one from a Glide BitmapPool.
 */
package com.rentetia.imagego.avif;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.tencent.libavif.AvifDecoder;
import com.tencent.libavif.AvifImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class Avif {
    private static final String TAG = "AVIFDecoderUtil";

    /**
     * Number of leading bytes read and passed to the native check by the isAvif and isAvis
     * overloads.
     */
    public static final int AVIF_HEADER_SIZE = 12;

    static {
        // Runs on first use of Avif, for example through AVIFImageLoader, so the native library is
        // loaded before any AvifDecoder call made from this class.
        System.loadLibrary("tencent-avif");
    }

    public static boolean isAvif(byte[] avifHeader) {
        return AvifDecoder.isAvif(avifHeader);
    }

    /**
     * Borrows an array of at least AVIF_HEADER_SIZE bytes from Glide's ArrayPool, reads into it
     * once, and returns it to the pool in the finally around the check. The stream is advanced by
     * the bytes read, so a caller that decodes from it afterwards must rewind it.
     */
    public static boolean isAvif(InputStream inputStream, ArrayPool byteArrayPool) {
        int readHeaderLen = -1;
        byte[] headerBytes = byteArrayPool.get(AVIF_HEADER_SIZE, byte[].class);
        try {

            readHeaderLen = inputStream.read(headerBytes);
        } catch (IOException e) {

            e.printStackTrace();

        }
        if (readHeaderLen == -1){

            return false;
        }

        if (headerBytes == null){

            return false;
        }

        try {
            return isAvif(headerBytes);
        } finally {
            byteArrayPool.put(headerBytes);
        }

    }

    /**
     * Copies 12 bytes from the buffer's current position and advances that position. Fewer than 12
     * remaining bytes throw BufferUnderflowException.
     */
    public static boolean isAvif(ByteBuffer buffer) {
        byte[] headerBytes = new byte[AVIF_HEADER_SIZE];
        buffer.get(headerBytes, 0, AVIF_HEADER_SIZE);
        return isAvif(headerBytes);

    }

    public static boolean isAvis(byte[] avisHeader) {

        return AvifDecoder.isAvis(avisHeader);
    }

    public static boolean isAvis(InputStream inputStream, ArrayPool byteArrayPool) {
        int readHeaderLen = -1;
        byte[] headerBytes = byteArrayPool.get(AVIF_HEADER_SIZE, byte[].class);
        try {
            readHeaderLen = inputStream.read(headerBytes);
        } catch (IOException e) {
            e.printStackTrace();

        }
        if (readHeaderLen == -1){
            return false;
        }

        if (headerBytes == null){
            return false;
        }

        try {
            return isAvis(headerBytes);
        } finally {
            byteArrayPool.put(headerBytes);
        }

    }

    public static boolean isAvis(ByteBuffer buffer) {
        byte[] headerBytes = new byte[AVIF_HEADER_SIZE];
        buffer.get(headerBytes, 0, AVIF_HEADER_SIZE);
        return isAvis(headerBytes);
    }

    public static Bitmap decode(byte[] data) {
        return decode(data, -1, null, null);
    }

    /**
     * Builds a decoder only to read its width and height, and destroys it even if reading them
     * throws.
     */
    public static Point getDecoderWH(byte[] data) {

        AvifDecoder avifDecoder = AvifDecoder.fromByteArray(data);
        try {
            return new Point(avifDecoder.getWidth(), avifDecoder.getHeight());
        } finally {
            avifDecoder.destroy();
        }

    }

    public static Bitmap decode(byte[] data, int targetWidth) {
        return decode(data, targetWidth, null, null);
    }

    public static Bitmap decode(byte[] data, int targetWidth, BitmapPool bitmapPool) {
        return decode(data, targetWidth, null, bitmapPool);
    }

    /**
     * The decoder is destroyed in finally whether decoding succeeds or throws. The returned bitmap
     * stays usable because the pixels have already been copied into it.
     */
    public static Bitmap decode(byte[] data, int targetWidth, Bitmap inBitmap, BitmapPool bitmapPool) {
        AvifDecoder avifDecoder = AvifDecoder.fromByteArray(data);
        try {
            return decode(avifDecoder, targetWidth, data.length, inBitmap, bitmapPool);
        } finally {
            avifDecoder.destroy();
        }
    }

    public static Bitmap decode(byte[] data, int left, int top, int width, int height, int decodeType) {


        AvifDecoder avifDecoder = AvifDecoder.fromByteArray(data);
        // nextImage must succeed before a region can be read. On a non-zero result the decoder is
        // destroyed before the exception is thrown.
        int result = avifDecoder.nextImage();
        if (result != 0) {
            avifDecoder.getDiag();

            long endTime = System.nanoTime();
            avifDecoder.destroy();
            throw new RuntimeException("CI_DECODE_TYPE_AVIF, CI_PREPARE_STEP_START, result, bytes.length");
        }
        Bitmap bitmap = decodeRegion(avifDecoder, data.length, left, top, width, height, decodeType);
        avifDecoder.destroy();
        return bitmap;

    }

    /**
     * Unlike the decode helpers, these return a live decoder. The caller owns it and must call
     * destroy when finished.
     */
    public static AvifDecoder getAvifDecoder(ByteBuffer data){
        return AvifDecoder.fromByteBuffer(data);
    }

    public static AvifDecoder getAvifDecoder(byte[] data){
        return AvifDecoder.fromByteArray(data);
    }

    /**
     * A targetWidth of 0 or less means full size. When bitmapPool is given, its bitmap replaces
     * inBitmap, and a new bitmap is created only if the chosen one is null. If that bitmap's size
     * differs from the scaled size, the image is scaled to the bitmap's own width and height
     * instead.
     */
    public static Bitmap decode(AvifDecoder avifDecoder, int targetWidth, long dataLen, Bitmap inBitmap, BitmapPool bitmapPool) {
        int imageWidth = avifDecoder.getWidth();
        int imageHeight = avifDecoder.getHeight();

        long startTime = System.nanoTime();


        int dstWidth;
        if (targetWidth <= 0) {
            dstWidth = -1;
        } else {
            dstWidth = targetWidth;
        }
        Point dstPoint = proportionalScaling(imageWidth, imageHeight, dstWidth);

        Bitmap bitmap = inBitmap;
        if (bitmapPool != null) {
            bitmap = bitmapPool.get(dstPoint.x, dstPoint.y, Bitmap.Config.ARGB_8888);
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(dstPoint.x, dstPoint.y, Bitmap.Config.ARGB_8888);
        }

        // The decoder must be advanced with nextImage before getScaledImage is called. A non-zero
        // result throws.
        int result = avifDecoder.nextImage();
        if (result != 0) {
            avifDecoder.getDiag();
            throw new RuntimeException("CiDecodeException.CI_DECODE_TYPE_AVIF, result, diag, dataSize, dstPoint.x, dstPoint.y, imageWidth, imageHeight");
        } else {
            if (bitmap.getWidth() != dstPoint.x || bitmap.getHeight() != dstPoint.y) {
                dstPoint.set(bitmap.getWidth(), bitmap.getHeight());
            }
            AvifImage avifImage = avifDecoder.getScaledImage(dstPoint.x, dstPoint.y);
            avifImage.getBitmap(bitmap, true);
            avifImage.destroy();
        }
        return bitmap;
    }

    /**
     * Divides the requested region by decodeType, so decodeType must not be 0, or the integer
     * division throws ArithmeticException. Example with decodeType 2: left 206, top 103, width 400
     * and height 300 become 102, 50, 200 and 150. Only the origin is made even.
     */
    public static Bitmap decodeRegion(AvifDecoder avifDecoder, long dataLen, int left, int top, int width, int height, int decodeType) {
        int actualRegionLeft = left / decodeType;
        int actualRegionTop = top / decodeType;
        int actualRegionWidth = width / decodeType;
        int actualRegionHeight = height / decodeType;
        // region origin is rounded down to an even coordinate
        if (actualRegionLeft % 2 != 0) {
            actualRegionLeft--;
        }

        if (actualRegionTop % 2 != 0) {
            actualRegionTop--;
        }
        long startTime = System.nanoTime();

        int imageWidth = avifDecoder.getWidth();
        int imageHeight = avifDecoder.getHeight();

        AvifImage avifImage = avifDecoder.getRegionImage(actualRegionLeft, actualRegionTop, actualRegionWidth,actualRegionHeight, decodeType);

        Bitmap bitmap = avifImage.getBitmap(true);
        avifImage.destroy();
        return bitmap;
    }


    /**
     * Keeps the aspect ratio and never enlarges. For a 400x300 image, dstWidth 200 gives 200x150.
     * dstWidth 800 computes height 600 and falls back to 400x300. dstWidth 0 or 400 returns
     * 400x300 unchanged. The int cast truncates the height toward zero.
     */
    public static Point proportionalScaling(int inputWidth, int inputHeight, int dstWidth) {
        if (dstWidth <= 0 || dstWidth == inputWidth) {
            return new Point(inputWidth, inputHeight);
        } else {
            int dstHeight = (int) (((double) inputHeight / (double) inputWidth) * (double) dstWidth);
            int width;
            int height;
            if (dstWidth <= inputWidth && dstHeight <= inputHeight) {
                width = dstWidth;
                height = dstHeight;
            } else {
                width = inputWidth;
                height = inputHeight;
            }
            return new Point(width, height);
        }

    }

    public static class AvifFrame{
        private final Bitmap bitmap;
        private final long delayTime;

        public AvifFrame(Bitmap bitmap, long delayTime) {
            this.bitmap = bitmap;
            this.delayTime = delayTime;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public long getDelayTime() {
            return delayTime;
        }
    }


    /**
     * Seeks straight to frameIndex with nthImage. With a null inBitmap, a bitmap of the frame's
     * size is created; otherwise the frame is drawn into the given bitmap. The AvifImage is
     * destroyed once its pixels and duration have been copied out.
     */
    public static AvifFrame animationDecodeFrame(AvifDecoder avifDecoder, long dataLen, int frameIndex, Bitmap inBitmap) {

        long startTime = System.nanoTime();

        int result = avifDecoder.nthImage(frameIndex);

        if (result == 0) {

             AvifImage avifImage = avifDecoder.getImage();

             int imageWidth = avifImage.getWidth();
             int imageHeight = avifImage.getHeight();
             if (inBitmap == null) {
                inBitmap = Bitmap.createBitmap(imageWidth, imageHeight,Bitmap.Config.ARGB_8888);
             }

            avifImage.getBitmap(inBitmap, true);
             long delayTime = avifImage.getDuration();
             avifImage.destroy();
            return new AvifFrame(inBitmap, delayTime);
        } else {
            avifDecoder.getDiag();
             throw new RuntimeException("CiAnimationDecodeException.CI_DECODE_TYPE_AVIF, result, diag, bytesLength, index, decoder.getImageCount(), decoder.getWidth(), decoder.getHeight()");
        }
    }

    /**
     * Returns the AvifImage itself without destroying it, so the caller owns it and must call
     * destroy. A non-zero nthImage result throws.
     */
    public static AvifImage animationDecodeFrame(AvifDecoder avifDecoder, long dataLen, int frameIndex) {
        long startTime = System.nanoTime(); 
        int result = avifDecoder.nthImage(frameIndex);
        if (result == 0) {
           AvifImage avifImage = avifDecoder.getImage();
            int imageWidth = avifImage.getWidth();
            int imageHeight = avifImage.getHeight();
            return avifImage;
         } else {
             avifDecoder.getDiag();
           throw new RuntimeException("CiAnimationDecodeException.CI_DECODE_TYPE_AVIF,result, diag, bytesLength, index, decoder.getImageCount(),decoder.getWidth(), decoder.getHeight()");

        }
    }

    /**
     * The decoder lives only for this call and is destroyed in finally after the frame has been
     * copied into the AvifFrame's bitmap. Fetching several frames therefore parses data again for
     * each one.
     */
    public static AvifFrame decodeAnimationFrame(byte[] data,int index) {
         AvifDecoder avifDecoder = AvifDecoder.fromByteArray(data);

        try {
            return animationDecodeFrame(avifDecoder, data.length, index, null);
        } finally {
            avifDecoder.destroy();
        }
    }

    public static AvifFrame decodeAnimationFrame(byte[] data, int index, Bitmap inBitmap) {
        AvifDecoder avifDecoder = AvifDecoder.fromByteArray(data);
        try {
            return animationDecodeFrame(avifDecoder, data.length, index, inBitmap);
        } finally {
            avifDecoder.destroy();
        }
    }

}
