/*
 * Turns a raw nine-patch image, with its one-pixel guide border, into a bitmap that can be drawn
 * as a nine-patch. decodeNinePatch decodes the stream and buildNinePatchChunk scans the top row
 * and left column for divisions. computePadding scans the bottom row and right column for padding.
 * The border is then cropped away and the chunk attached by reflection. loadNinePatchDrawable
 * reads an asset through this path and wraps the result, using padding read back from the chunk.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NinePatchUtil {
    /**
     * Reads four bytes at pos as a little-endian int; the inverse of putIntAt.
     */
    public static int readIntLe(byte[] data, int pos) {
        return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8) | ((data[pos + 2] & 0xff) << 16) |
                ((data[pos + 3] & 0xff) << 24);
    }

    public static Bitmap decodeNinePatch(InputStream input) throws Exception {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            byte[] chunk = buildNinePatchChunk(bitmap);
            // Images with no valid chunk, including ones too small to have a border, are returned
            // as decoded, border and all.
            if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
                //means it's a pure bitmap, return directly.
                return bitmap;
            }
            // Crops the one-pixel guide border; the source is recycled right after, so only the
            // cropped copy stays usable.
            Bitmap ninePatch = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
            bitmap.recycle();
            // The chunk goes in through a declared method on API 28 and above and a declared field
            // below; any reflection failure lands in the catch and yields null.
            if (Build.VERSION.SDK_INT >= 28) {
                Method setChunk =
                        ninePatch.getClass().getDeclaredMethod("setNinePatchChunk", byte[].class);
                setChunk.setAccessible(true);
                setChunk.invoke(ninePatch, chunk);
            } else {
                Field chunkField = ninePatch.getClass().getDeclaredField("mNinePatchChunk");
                chunkField.setAccessible(true);
                chunkField.set(ninePatch, chunk);
            }
            return ninePatch;
        } catch (Throwable t) {
            return null;
        }
    }

    public static Drawable loadNinePatchDrawable(Context context, String filePath) throws Exception {
        Bitmap bitmap = loadBitmapFromAssets(context, filePath);
        // A bitmap without a chunk, such as one decodeNinePatch returned plain, becomes an
        // ordinary BitmapDrawable.
        if (bitmap.getNinePatchChunk() == null) {
            return new BitmapDrawable(bitmap);
        } else {
            Rect padding = new Rect();
            readPaddingRect(bitmap.getNinePatchChunk(), padding);
            return new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), padding, null);
        }
    }

    /**
     * Left and top are the index of the first black pixel, right and bottom the distance of the
     * last from the far end, corners excluded. Example: 8 inner bottom pixels black at 2 to 5 give
     * left 2 and right 8 - 5 - 1 = 2. With no black pixel the header zeros stay.
     */
    public static void computePadding(Bitmap bitmap, byte[] chuck) {
        //left and right padding, from the bottom edge
        int[] bottompixels = new int[bitmap.getWidth() - 2];
        bitmap.getPixels(bottompixels, 0, bitmap.getWidth() - 2, 1, bitmap.getHeight() - 1, bitmap.getWidth() - 2, 1);
        for (int i = 0; i < bottompixels.length; i++) {
            if (Color.BLACK == bottompixels[i]) {
                putIntAt(chuck, 12, i);
                break;
            }
        }
        for (int i = bottompixels.length - 1; i >= 0; i--) {
            if (Color.BLACK == bottompixels[i]) {
                putIntAt(chuck, 16, bottompixels.length - i - 1);
                break;
            }
        }

        //top and bottom padding, from the right edge
        int[] rightpixels = new int[bitmap.getHeight() - 2];
        bitmap.getPixels(rightpixels, 0, 1, bitmap.getWidth() - 1, 1, 1, rightpixels.length);
        for (int i = 0; i < rightpixels.length; i++) {
            if (Color.BLACK == rightpixels[i]) {
                putIntAt(chuck, 20, i);
                break;
            }
        }
        for (int i = rightpixels.length - 1; i >= 0; i--) {
            if (Color.BLACK == rightpixels[i]) {
                putIntAt(chuck, 24, rightpixels.length - i - 1);
                break;
            }
        }
    }

    /**
     * Reads back the four padding ints that computePadding stores at offsets 12, 16, 20 and 24.
     */
    public static void readPaddingRect(byte[] data, Rect rect) {
        rect.left = readIntLe(data, 12);
        rect.right = readIntLe(data, 16);
        rect.top = readIntLe(data, 20);
        rect.bottom = readIntLe(data, 24);
    }

    public static byte[] buildNinePatchChunk(Bitmap bitmap) throws IOException {
        try {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Reserves 32 zero bytes of header, patched with counts and padding once the variable
            // parts are written.
            for (int i = 0; i < 32; i++) {
                outputStream.write(0);
            }

            // 处理顶部一行的横向分割计数
            int[] xdivs = new int[bitmapWidth - 2];
            bitmap.getPixels(xdivs, 0, bitmapWidth, 1, 0, bitmapWidth - 2, 1);
            boolean leftColorBlack = xdivs[0] == Color.BLACK;
            boolean rightColorBlack = xdivs[bitmapWidth - 3] == Color.BLACK;
            int linecont = 0;
            int colorBefore = 0;
            // Records an index wherever a pixel differs from the one before, starting from 0, so
            // any color change counts, not only black. Example: 8 pixels, 0 except black at 3 to
            // 5, write 3 and 6, giving linecont 2 and xDivsSize 3.
            for (int i = 0; i < xdivs.length; i++) {
                if (colorBefore != xdivs[i]) {
                    linecont += 1;
                    writeIntLe(outputStream, i);
                    colorBefore = xdivs[i];
                }
            }
            // A black run reaching the last pixel is closed at bitmapWidth - 2, one past the last
            // inner index.
            if (rightColorBlack) {
                linecont += 1;
                writeIntLe(outputStream, bitmapWidth - 2);
            }
            // Region count is divisions plus one, minus one for each edge that starts or ends
            // black.
            int xDivsSize = linecont + 1;
            if (leftColorBlack) { //第一个像素是黑色像素
                xDivsSize -= 1;
            }
            if (rightColorBlack) { //最后一个像素是黑色像素
                xDivsSize -= 1;
            }

            //处理左侧一列的纵向分割计数
            int[] ydivs = new int[bitmapHeight - 2];
            // Same scan down the left column; stride 1 packs one pixel per row into ydivs.
            bitmap.getPixels(ydivs, 0, 1, 0, 1, 1, ydivs.length);
            boolean topColorBlack = ydivs[0] == Color.BLACK;
            boolean bottomColorBlack = ydivs[bitmapHeight - 3] == Color.BLACK;

            linecont = 0;
            colorBefore = 0;
            for (int i = 0; i < ydivs.length; i++) {
                if (colorBefore != ydivs[i]) {
                    linecont += 1;
                    writeIntLe(outputStream, i);
                    colorBefore = ydivs[i];
                }
            }

            if (bottomColorBlack) {
                linecont += 1;
                writeIntLe(outputStream, bitmapHeight - 2);
            }
            int yDivsSize = linecont + 1;
            if (topColorBlack) { //第一个像素是黑色像素
                yDivsSize -= 1;
            }
            if (bottomColorBlack) { //最后一个像素是黑色像素
                yDivsSize -= 1;
            }

            int colorSize = xDivsSize * yDivsSize;
            for (int i = 0; i < colorSize; i++) {
                writeIntLe(outputStream, 0x00000001); //NO_COLOR
            }

            //begin to write the header info
            byte[] chunk = outputStream.toByteArray();
            // Byte 0 is set to 1 and bytes 1 to 3 take the counts, each cast to a single byte.
            chunk[0] = 1;
            chunk[1] = (byte) xDivsSize;
            chunk[2] = (byte) yDivsSize;
            chunk[3] = (byte) colorSize;
            computePadding(bitmap, chunk);
            return chunk;
        } catch (Throwable t) {
            return null;
        }
    }

    public static Bitmap loadBitmapFromAssets(Context context, String filePath) throws Exception {
        InputStream inputStream = context.getAssets().open(filePath);
        Bitmap bitmap = decodeNinePatch(inputStream);
        inputStream.close();
        return bitmap;
    }

    /**
     * Overwrites four bytes at pos in place, low byte first.
     */
    public static void putIntAt(byte[] data, int pos, int value) {
        data[pos] = (byte) value;
        data[pos + 1] = (byte) (value >> 8);
        data[pos + 2] = (byte) (value >> 16);
        data[pos + 3] = (byte) (value >> 24);
    }

    /**
     * Appends val as four bytes, low byte first, matching readIntLe.
     */
    public static void writeIntLe(OutputStream data, int val) throws IOException {
        data.write(val & 0xFF);
        data.write((val >> 8) & 0xFF);
        data.write((val >> 16) & 0xFF);
        data.write((val >> 24) & 0xFF);
    }
}
