package standin;

import com.rentetia.jni.AssociateFileInfo;
import com.rentetia.jni.MeshFileAnalysis;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native associated-file scan behind MeshFileAnalysis.getAssociateFileList (its library is not in the
 * repository; robolectric.properties names this shadow): the files a model file names beside it, as absolute paths,
 * whether they exist or not (the upload pages count the missing ones). An OBJ names its material libraries
 * ("mtllib"), and each material library that exists names its texture maps (the last word of a "map_*", "bump",
 * "disp" or "decal" line). Any other file (an STL, a 3MF holding its own textures, a G-code) names none.
 */
@Implements(MeshFileAnalysis.class)
public class MeshFileAnalysisStandIn {

    @Implementation
    protected static ArrayList<AssociateFileInfo> getAssociateFileList(String path) {
        ArrayList<AssociateFileInfo> out = new ArrayList<>();
        if (path == null || !path.toLowerCase().endsWith(".obj")) return out;
        File obj = new File(path);
        for (String[] mtllib : lines(obj)) {
            if (!mtllib[0].equals("mtllib")) continue;
            for (int i = 1; i < mtllib.length; i++) {
                File mtl = add(out, obj, mtllib[i]);
                for (String[] map : lines(mtl))
                    if (map.length > 1 && (map[0].startsWith("map_") || map[0].matches("bump|disp|decal")))
                        add(out, mtl, map[map.length - 1]);
            }
        }
        return out;
    }

    private static File add(List<AssociateFileInfo> out, File namer, String name) {
        File f = new File(namer.getParentFile(), name);
        AssociateFileInfo info = new AssociateFileInfo();
        info.path = f.getAbsolutePath();
        out.add(info);
        return f;
    }

    private static List<String[]> lines(File f) {
        List<String[]> out = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1))
                if (!line.isBlank()) out.add(line.trim().split("\\s+"));
        } catch (IOException e) {
            // a file that is not there names nothing
        }
        return out;
    }
}
