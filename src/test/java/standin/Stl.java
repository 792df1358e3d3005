package standin;

import com.rentetia.jni.NativeObject;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * What the maker tools' generator stand-ins share (Photo3DViewerStandIn, PlanetaryLampStandIn, ModelExtruderStandIn,
 * PlateCarverStandIn): a triangle list written as a binary STL, an STL read back, the grey levels of the pixel buffers
 * the app hands the natives (format 5: RGBA bytes as Bitmap.copyPixelsToBuffer gives ARGB_8888; 3: RGB_565), and an
 * event posted as the native side posts it (postEventFromNative, reaching onMessage on the main thread).
 */
final class Stl {
    final List<float[]> triangles = new ArrayList<>();

    void triangle(float[] a, float[] b, float[] c) {
        triangles.add(new float[]{a[0], a[1], a[2], b[0], b[1], b[2], c[0], c[1], c[2]});
    }

    /** Two triangles a-b-c, a-c-d (counter-clockwise seen from outside). */
    void quad(float[] a, float[] b, float[] c, float[] d) {
        triangle(a, b, c);
        triangle(a, c, d);
    }

    /** A box from (x0, y0, z0) to (x1, y1, z1). */
    void box(float x0, float y0, float z0, float x1, float y1, float z1) {
        float[] a = {x0, y0, z0}, b = {x1, y0, z0}, c = {x1, y1, z0}, d = {x0, y1, z0};
        float[] e = {x0, y0, z1}, f = {x1, y0, z1}, g = {x1, y1, z1}, h = {x0, y1, z1};
        quad(a, d, c, b);
        quad(e, f, g, h);
        quad(a, b, f, e);
        quad(b, c, g, f);
        quad(c, d, h, g);
        quad(d, a, e, h);
    }

    /** Writes the triangles as a binary STL (80-byte header, count, 50 bytes a triangle with its normal). */
    void write(Path file, String name) throws IOException {
        ByteBuffer out = ByteBuffer.allocate(84 + 50 * triangles.size()).order(ByteOrder.LITTLE_ENDIAN);
        byte[] header = new byte[80];
        byte[] title = name.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        System.arraycopy(title, 0, header, 0, Math.min(80, title.length));
        out.put(header).putInt(triangles.size());
        for (float[] t : triangles) {
            float ux = t[3] - t[0], uy = t[4] - t[1], uz = t[5] - t[2], vx = t[6] - t[0], vy = t[7] - t[1], vz = t[8] - t[2];
            float nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
            float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (len > 0) {
                nx /= len;
                ny /= len;
                nz /= len;
            }
            out.putFloat(nx).putFloat(ny).putFloat(nz);
            for (float v : t) out.putFloat(v);
            out.putShort((short) 0);
        }
        try (OutputStream os = Files.newOutputStream(file)) {
            os.write(out.array());
        }
    }

    /** The triangles of a binary or ASCII STL; none when the file can't be read as one. */
    static List<float[]> read(Path file) {
        List<float[]> tris = new ArrayList<>();
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file);
        } catch (IOException | RuntimeException e) {
            return tris;
        }
        if (bytes.length >= 84) {
            ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            long count = in.getInt(80) & 0xffffffffL;
            if (84 + 50 * count == bytes.length) {
                for (int i = 0; i < count; i++) {
                    float[] t = new float[9];
                    for (int k = 0; k < 9; k++) t[k] = in.getFloat(84 + 50 * i + 12 + 4 * k);
                    tris.add(t);
                }
                return tris;
            }
        }
        List<Float> vs = new ArrayList<>();
        for (String line : new String(bytes, java.nio.charset.StandardCharsets.US_ASCII).split("\n")) {
            String[] w = line.trim().split("\\s+");
            if (w.length == 4 && w[0].equals("vertex")) {
                for (int k = 1; k < 4; k++) vs.add(Float.parseFloat(w[k]));
                if (vs.size() == 9) {
                    float[] t = new float[9];
                    for (int k = 0; k < 9; k++) t[k] = vs.get(k);
                    tris.add(t);
                    vs.clear();
                }
            }
        }
        return tris;
    }

    /** Grey levels 0 (black) .. 1 (white) of a width x height pixel buffer; alpha 0 reads as white (nothing there). */
    static float[] grey(int width, int height, byte[] data, int format) {
        float[] g = new float[width * height];
        for (int i = 0; i < g.length; i++) {
            if (format == 3) {
                int p = (data[2 * i] & 0xff) | (data[2 * i + 1] & 0xff) << 8;
                g[i] = (((p >> 11) & 31) / 31f * 0.299f + ((p >> 5) & 63) / 63f * 0.587f + (p & 31) / 31f * 0.114f);
            } else {
                float a = (data[4 * i + 3] & 0xff) / 255f;
                float lum = ((data[4 * i] & 0xff) * 0.299f + (data[4 * i + 1] & 0xff) * 0.587f + (data[4 * i + 2] & 0xff) * 0.114f) / 255f;
                g[i] = lum * a + (1 - a);
            }
        }
        return g;
    }

    /** Alpha levels 0..1 of a width x height RGBA buffer (format 5); RGB_565 (3) has none, every pixel reads 1. */
    static float[] alpha(int width, int height, byte[] data, int format) {
        float[] a = new float[width * height];
        for (int i = 0; i < a.length; i++) a[i] = format == 3 ? 1 : (data[4 * i + 3] & 0xff) / 255f;
        return a;
    }

    /** Posts an event as the native side does; it reaches the object's onMessage on the main thread. */
    static void post(NativeObject target, int what, int arg1, int arg2, Object obj) {
        ReflectionHelpers.callInstanceMethod(NativeObject.class, target, "postEventFromNative",
                ClassParameter.from(int.class, what), ClassParameter.from(int.class, arg1),
                ClassParameter.from(int.class, arg2), ClassParameter.from(Object.class, obj));
    }
}
