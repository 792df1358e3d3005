package standin;

import com.rentetia.jni.PlanetaryLamp;
import java.io.File;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the native moon-lamp scene behind PlanetaryLamp (its library is not in the repository;
 * robolectric.properties names this shadow). The lamp's texture (setBack, a picture wrapped around the sphere by
 * longitude and latitude) is kept, and so are the pictures and texts laid on it (addTexture, editData, placed by
 * editLongitude and editLatitude in degrees, 60 degrees wide at scale 1, shown or hidden; the view's centre, where a new
 * one goes, is longitude 0, latitude 0). ansycExport writes into the directory a binary STL of a sphere of the diameter
 * given (mm), one band every 4 mm of its half circumference, whose surface stands out up to 2 mm where the texture, or a
 * picture laid over it, is dark (as a lithophane); with no texture the sphere is smooth. Then it reports as the scene
 * does: export done (event 0, obj the directory); a diameter of 0 or less, or a file that can't be written, reports the
 * export failed (event 1). The other natives answer as the instrumented library does; nothing is drawn.
 */
@Implements(PlanetaryLamp.class)
public class PlanetaryLampStandIn {
    @RealObject private PlanetaryLamp lamp;
    private float[] texture;
    private int textureWidth, textureHeight, lastTexture;
    private final java.util.Map<Integer, Sticker> stickers = new java.util.TreeMap<>();

    /** A picture or text laid on the lamp. */
    private static final class Sticker {
        float[] grey, alpha;
        int width, height;
        float longitude, latitude, scale = 1;
        boolean visible = true;
    }

    @Implementation
    protected void setBack(int width, int height, byte[] data, int config) {
        texture = Stl.grey(width, height, data, config);
        textureWidth = width;
        textureHeight = height;
    }

    @Implementation
    protected int addTexture() {
        stickers.put(++lastTexture, new Sticker());
        return lastTexture;
    }

    @Implementation
    protected void removeTexture(int textureID) {
        stickers.remove(textureID);
    }

    @Implementation
    protected void editData(int textureID, int width, int height, byte[] data, int config, int textureType) {
        Sticker s = stickers.get(textureID);
        if (s == null) return;
        s.grey = Stl.grey(width, height, data, config);
        s.alpha = Stl.alpha(width, height, data, config);
        s.width = width;
        s.height = height;
    }

    @Implementation
    protected void editLongitude(int textureID, float longitude, boolean notify) {
        Sticker s = stickers.get(textureID);
        if (s != null) s.longitude = longitude;
    }

    @Implementation
    protected void editLatitude(int textureID, float latitude, boolean notify) {
        Sticker s = stickers.get(textureID);
        if (s != null) s.latitude = latitude;
    }

    @Implementation
    protected void editScale(int textureID, float scale, boolean notify) {
        Sticker s = stickers.get(textureID);
        if (s != null && scale > 0) s.scale = scale;
    }

    @Implementation
    protected void setTextureVisible(int textureID, boolean visibility) {
        Sticker s = stickers.get(textureID);
        if (s != null) s.visible = visibility;
    }

    @Implementation
    protected float[] currentPosition() {
        return new float[]{0, 0};
    }

    /** The darkness 0..1 at a point (longitude -180..180, latitude -90..90 degrees): the texture's, under what is laid on it. */
    private float darkness(float longitude, float latitude, int px, int py) {
        float dark = texture == null ? 0 : 1 - texture[py * textureWidth + px];
        for (Sticker s : stickers.values()) {
            if (!s.visible || s.grey == null) continue;
            float halfWidth = 30 * s.scale, halfHeight = halfWidth * s.height / s.width;
            float dx = ((longitude - s.longitude) % 360 + 540) % 360 - 180, dy = latitude - s.latitude;
            if (Math.abs(dx) >= halfWidth || Math.abs(dy) >= halfHeight) continue;
            int x = Math.min(s.width - 1, (int) ((dx + halfWidth) / (2 * halfWidth) * s.width));
            int y = Math.min(s.height - 1, (int) ((halfHeight - dy) / (2 * halfHeight) * s.height));
            float a = s.alpha[y * s.width + x];
            dark = dark * (1 - a) + (1 - s.grey[y * s.width + x]) * a;
        }
        return dark;
    }

    @Implementation
    protected void ansycExport(String directory, float diameter, int splitNum, int type) {
        if (diameter <= 0) {
            Stl.post(lamp, 1, 0, 0, directory);
            return;
        }
        float radius = diameter / 2;
        int bands = Math.max(8, Math.round((float) Math.PI * radius / 4f));
        int sectors = 2 * bands;
        float[][][] p = new float[sectors][bands + 1][];
        for (int s = 0; s < sectors; s++) {
            for (int b = 0; b <= bands; b++) {
                double lon = 2 * Math.PI * s / sectors, lat = Math.PI * b / bands;
                float r = radius;
                if (b > 0 && b < bands) {
                    int px = texture == null ? 0 : Math.min(textureWidth - 1, s * textureWidth / sectors);
                    int py = texture == null ? 0 : Math.min(textureHeight - 1, b * textureHeight / bands);
                    r += 2f * darkness(360f * s / sectors - 180, 90 - 180f * b / bands, px, py);
                }
                p[s][b] = new float[]{(float) (r * Math.sin(lat) * Math.cos(lon)), (float) (r * Math.sin(lat) * Math.sin(lon)),
                        radius + (float) (r * Math.cos(lat))};
            }
        }
        Stl stl = new Stl();
        for (int s = 0; s < sectors; s++) {
            int n = (s + 1) % sectors;
            stl.triangle(p[s][0], p[s][1], p[n][1]);
            for (int b = 1; b < bands - 1; b++) stl.quad(p[s][b], p[s][b + 1], p[n][b + 1], p[n][b]);
            stl.triangle(p[s][bands - 1], p[s][bands], p[n][bands - 1]);
        }
        try {
            stl.write(new File(directory, "moon_lamp.stl").toPath(), "moon lamp");
        } catch (IOException e) {
            Stl.post(lamp, 1, 0, 0, directory);
            return;
        }
        Stl.post(lamp, 0, 0, 0, directory);
    }
}
