package standin;

import com.rentetia.jni.ModelExtruder;
import java.io.File;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the native pen-holder scene behind ModelExtruder (its library is not in the repository;
 * robolectric.properties names this shadow). generateBaseModel keeps the shape (0 tube, 1 cube, 2 cuboid, 3 polygon)
 * and the pen count, and reports the base model made (event 3: its circumference and height in mm), which
 * getCurrentModelCircumference and getCurrentModelHeight answer too; a carved texture is reported carved (event 1).
 * exportModel writes into the directory a binary STL of the holder: an open cup 100 mm high, 3 mm walls and floor, whose
 * cross-section is the shape (a 48-sided circle, a square, a 2:1 rectangle, or a polygon with a side a pen) and whose
 * inner area holds the pens (a 14 mm square each), then reports it exported (event 0, arg1 1); with no base model made it
 * reports the export failed (arg1 0). The other natives answer as the instrumented library does; nothing is drawn.
 */
@Implements(ModelExtruder.class)
public class ModelExtruderStandIn {
    static final float HEIGHT = 100f, WALL = 3f, PEN = 14f;

    @RealObject private ModelExtruder extruder;
    private int shape = -1, count;

    @Implementation
    protected void generateBaseModel(int shape, int count) {
        this.shape = shape;
        this.count = count;
        Stl.post(extruder, 3, Math.round(getCurrentModelCircumference()), Math.round(HEIGHT), null);
    }

    @Implementation
    protected float getCurrentModelCircumference() {
        if (shape < 0) return 0;
        float[][] outline = outline(0);
        float c = 0;
        for (int i = 0; i < outline.length; i++) {
            float[] a = outline[i], b = outline[(i + 1) % outline.length];
            c += (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
        }
        return c;
    }

    @Implementation
    protected float getCurrentModelHeight() {
        return shape < 0 ? 0 : HEIGHT;
    }

    @Implementation
    protected void carveTexture(int index, android.graphics.Bitmap bitmap, float xOffset, float yOffset, float scale, float rotate) {
        Stl.post(extruder, 1, index, 1, null);
    }

    @Implementation
    protected void exportModel(String directory) {
        if (shape < 0 || count <= 0) {
            Stl.post(extruder, 0, 0, 0, null);
            return;
        }
        float[][] out = outline(0), in = outline(WALL);
        int n = out.length;
        Stl stl = new Stl();
        float[] bottomCentre = {0, 0, 0}, floorCentre = {0, 0, WALL};
        for (int i = 0; i < n; i++) {
            int k = (i + 1) % n;
            float[] o0 = {out[i][0], out[i][1], 0}, o1 = {out[k][0], out[k][1], 0};
            float[] O0 = {out[i][0], out[i][1], HEIGHT}, O1 = {out[k][0], out[k][1], HEIGHT};
            float[] i0 = {in[i][0], in[i][1], WALL}, i1 = {in[k][0], in[k][1], WALL};
            float[] I0 = {in[i][0], in[i][1], HEIGHT}, I1 = {in[k][0], in[k][1], HEIGHT};
            stl.quad(o0, o1, O1, O0);
            stl.quad(i1, i0, I0, I1);
            stl.quad(O0, O1, I1, I0);
            stl.triangle(bottomCentre, o1, o0);
            stl.triangle(floorCentre, i0, i1);
        }
        File file = new File(directory, "pen_holder.stl");
        try {
            stl.write(file.toPath(), "pen holder");
        } catch (IOException e) {
            Stl.post(extruder, 0, 0, 0, null);
            return;
        }
        Stl.post(extruder, 0, 1, 0, null);
    }

    /** The cross-section, inset by the given wall: an inner area of count pens, with the wall around it. */
    private float[][] outline(float inset) {
        float area = count * PEN * PEN;
        float[][] points;
        switch (shape) {
            case 1: {
                float half = (float) Math.sqrt(area) / 2 + WALL - inset;
                points = rect(half, half);
                break;
            }
            case 2: {
                float depth = (float) Math.sqrt(area / 2);
                points = rect(depth + WALL - inset, depth / 2 + WALL - inset);
                break;
            }
            case 3:
                points = polygon(count, (float) Math.sqrt(area / (count * Math.sin(2 * Math.PI / count) / 2)) + WALL - inset);
                break;
            default:
                points = polygon(48, (float) Math.sqrt(area / Math.PI) + WALL - inset);
                break;
        }
        return points;
    }

    private static float[][] rect(float halfX, float halfY) {
        return new float[][]{{-halfX, -halfY}, {halfX, -halfY}, {halfX, halfY}, {-halfX, halfY}};
    }

    private static float[][] polygon(int sides, float radius) {
        float[][] p = new float[sides][];
        for (int i = 0; i < sides; i++) {
            double a = 2 * Math.PI * i / sides;
            p[i] = new float[]{(float) (radius * Math.cos(a)), (float) (radius * Math.sin(a))};
        }
        return p;
    }
}
