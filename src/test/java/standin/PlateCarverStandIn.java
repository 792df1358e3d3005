package standin;

import com.rentetia.jni.PlateCarver;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the native parking-sign scene behind PlateCarver (its library is not in the repository;
 * robolectric.properties names this shadow). loadBaseModel and loadPlateModel read the template's STL files (binary or
 * ASCII) and report each loaded (event 0: arg1 0 base, 1 plate; arg2 1, or 0 when the file holds no triangle). The text
 * picture (carveTextTexture) is kept and reported carved (event 2, arg1 1); the size type (0 200 mm wide, 1 170 mm, 2
 * 150 mm) is reported (event 1: old and new type); the thickness type is how many millimetres the text stands out.
 * exportModel writes into the directory a binary STL of the base, the plate and the text standing on the plate's top:
 * the picture in cells of 8 pixels, each row's runs of inked cells a box, the text fitted into 90% of the plate's top;
 * the whole scaled to the size type's width once one is chosen. Then it reports it exported (event 3, arg1 1); without
 * both models loaded it reports the export failed (arg1 0). The other natives answer as the instrumented library
 * does; nothing is drawn.
 */
@Implements(PlateCarver.class)
public class PlateCarverStandIn {
    static final int CELL = 8;

    @RealObject private PlateCarver carver;
    private List<float[]> base = new ArrayList<>(), plate = new ArrayList<>();
    private float[] ink;
    private int inkWidth, inkHeight, sizeType = -1, thickness = 1;

    @Implementation
    protected void loadBaseModel(String path) {
        base = path.isEmpty() ? new ArrayList<>() : Stl.read(Paths.get(path));
        Stl.post(carver, 0, 0, base.isEmpty() ? 0 : 1, null);
    }

    @Implementation
    protected void loadPlateModel(String path) {
        plate = path.isEmpty() ? new ArrayList<>() : Stl.read(Paths.get(path));
        Stl.post(carver, 0, 1, plate.isEmpty() ? 0 : 1, null);
    }

    @Implementation
    protected void setSizeType(int type) {
        Stl.post(carver, 1, sizeType, type, null);
        sizeType = type;
    }

    @Implementation
    protected void setCarveThicknessType(int type) {
        thickness = type;
    }

    @Implementation
    protected void carveTextTexture(int width, int height, byte[] data, int pixelFormat) {
        ink = Stl.alpha(width, height, data, pixelFormat);
        float[] grey = Stl.grey(width, height, data, pixelFormat);
        // white text on a clear ground: inked where the picture is both opaque and light
        for (int i = 0; i < ink.length; i++) ink[i] = ink[i] * grey[i];
        inkWidth = width;
        inkHeight = height;
        Stl.post(carver, 2, 1, 0, null);
    }

    @Implementation
    protected void exportModel(String directory) {
        if (base.isEmpty() || plate.isEmpty()) {
            Stl.post(carver, 3, 0, 0, null);
            return;
        }
        Stl stl = new Stl();
        for (float[] t : base) stl.triangles.add(t.clone());
        for (float[] t : plate) stl.triangles.add(t.clone());
        float[] box = bounds(plate);
        if (ink != null) carveText(stl, box);
        float[] all = bounds(stl.triangles);
        if (sizeType >= 0) {
            float width = sizeType == 0 ? 200 : sizeType == 1 ? 170 : 150;
            float scale = width / Math.max(1e-3f, all[3] - all[0]);
            for (float[] t : stl.triangles) for (int k = 0; k < 9; k++) t[k] *= scale;
        }
        try {
            stl.write(new File(directory, "parking_sign.stl").toPath(), "parking sign");
        } catch (IOException e) {
            Stl.post(carver, 3, 0, 0, null);
            return;
        }
        Stl.post(carver, 3, 1, 0, null);
    }

    /** The text's inked cells as boxes on the plate's top (the largest z), centred in 90% of its x-y extent. */
    private void carveText(Stl stl, float[] box) {
        int cols = Math.max(1, inkWidth / CELL), rows = Math.max(1, inkHeight / CELL);
        float w = (box[3] - box[0]) * 0.9f, h = (box[4] - box[1]) * 0.9f;
        float cell = Math.min(w / cols, h / rows);
        float x0 = (box[0] + box[3]) / 2 - cols * cell / 2, y0 = (box[1] + box[4]) / 2 + rows * cell / 2;
        float z0 = box[5], z1 = box[5] + Math.max(1, thickness);
        for (int r = 0; r < rows; r++) {
            int start = -1;
            for (int c = 0; c <= cols; c++) {
                boolean inked = c < cols && inked(c, r);
                if (inked && start < 0) start = c;
                if (!inked && start >= 0) {
                    stl.box(x0 + start * cell, y0 - (r + 1) * cell, z0, x0 + c * cell, y0 - r * cell, z1);
                    start = -1;
                }
            }
        }
    }

    private boolean inked(int c, int r) {
        float sum = 0;
        for (int y = r * CELL; y < (r + 1) * CELL; y++) for (int x = c * CELL; x < (c + 1) * CELL; x++) sum += ink[y * inkWidth + x];
        return sum / (CELL * CELL) > 0.5f;
    }

    /** min x, y, z, max x, y, z of the triangles. */
    private static float[] bounds(List<float[]> tris) {
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[] t : tris) {
            for (int v = 0; v < 3; v++) {
                for (int k = 0; k < 3; k++) {
                    b[k] = Math.min(b[k], t[3 * v + k]);
                    b[k + 3] = Math.max(b[k + 3], t[3 * v + k]);
                }
            }
        }
        return b;
    }
}
