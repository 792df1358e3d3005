package standin;

import com.rentetia.jni.Photo3DViewer;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the native photo-relief scene behind Photo3DViewer (its library is not in the repository;
 * robolectric.properties names this shadow). The picture given to each editable plane (setBack, on the plane
 * activeEditablePlane chose) is kept; save writes them into the directory as one binary STL, a relief per plane side by
 * side: a grid of at most 80 cells on the longer side of the picture, 100 mm long, each point 0.8 mm thick plus 2.2 mm
 * the darker the picture is there (as a lithophane), closed by a flat bottom and side walls. Then it reports as the
 * scene does: progress 100 (event 1), done (event 2); with no picture given it reports the save failed (event 3).
 * Textures added get ids from 1. The other natives answer as the instrumented library does; nothing is drawn.
 */
@Implements(Photo3DViewer.class)
public class Photo3DViewerStandIn {
    static final int CELLS = 80;
    static final float LONG_SIDE = 100f, BASE = 0.8f, RELIEF = 2.2f;

    @RealObject private Photo3DViewer viewer;
    private int plane, lastTexture;
    private final Map<Integer, float[]> pictures = new TreeMap<>();
    private final Map<Integer, int[]> sizes = new TreeMap<>();

    @Implementation
    protected void activeEditablePlane(int index) {
        plane = index;
    }

    @Implementation
    protected void setBack(int width, int height, byte[] data, int config) {
        pictures.put(plane, Stl.grey(width, height, data, config));
        sizes.put(plane, new int[]{width, height});
    }

    @Implementation
    protected int addTexture() {
        return ++lastTexture;
    }

    @Implementation
    protected void save(String directory) {
        if (pictures.isEmpty()) {
            Stl.post(viewer, 3, 0, 0, "no picture");
            return;
        }
        Stl stl = new Stl();
        float x = 0;
        for (Map.Entry<Integer, float[]> e : pictures.entrySet()) {
            int[] size = sizes.get(e.getKey());
            x += relief(stl, x, e.getValue(), size[0], size[1]) + 5;
        }
        File dir = new File(directory);
        try {
            stl.write(new File(dir, dir.getName() + ".stl").toPath(), "relief");
        } catch (IOException ex) {
            Stl.post(viewer, 3, 0, 0, ex.getMessage());
            return;
        }
        Stl.post(viewer, 1, 100, 0, null);
        Stl.post(viewer, 2, 0, 0, null);
    }

    /** One picture's relief starting at x0; returns its width in mm. */
    private static float relief(Stl stl, float x0, float[] grey, int w, int h) {
        int cols = w >= h ? CELLS : Math.max(1, Math.round(CELLS * (float) w / h));
        int rows = h >= w ? CELLS : Math.max(1, Math.round(CELLS * (float) h / w));
        float cell = LONG_SIDE / Math.max(cols, rows);
        float[][][] top = new float[cols + 1][rows + 1][], bottom = new float[cols + 1][rows + 1][];
        for (int i = 0; i <= cols; i++) {
            for (int j = 0; j <= rows; j++) {
                int px = Math.min(w - 1, i * w / cols), py = Math.min(h - 1, j * h / rows);
                // the picture's top row at the far side (y grows away), as it is seen standing
                float y = (rows - j) * cell, x = x0 + i * cell;
                top[i][j] = new float[]{x, y, BASE + RELIEF * (1 - grey[py * w + px])};
                bottom[i][j] = new float[]{x, y, 0};
            }
        }
        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                stl.quad(top[i][j + 1], top[i + 1][j + 1], top[i + 1][j], top[i][j]);
                stl.quad(bottom[i][j], bottom[i + 1][j], bottom[i + 1][j + 1], bottom[i][j + 1]);
            }
            stl.quad(bottom[i][rows], bottom[i + 1][rows], top[i + 1][rows], top[i][rows]);
            stl.quad(bottom[i + 1][0], bottom[i][0], top[i][0], top[i + 1][0]);
        }
        for (int j = 0; j < rows; j++) {
            stl.quad(bottom[0][j + 1], bottom[0][j], top[0][j], top[0][j + 1]);
            stl.quad(bottom[cols][j], bottom[cols][j + 1], top[cols][j + 1], top[cols][j]);
        }
        return cols * cell;
    }
}
