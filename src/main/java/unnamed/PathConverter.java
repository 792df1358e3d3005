/*
 * Static bridge from a java.nio Path to a java.io File through Path.toFile.
 */
package unnamed;

import java.io.File;
import java.nio.file.Path;

public final class PathConverter {
    public static File toFile(Path thisRef) {
        return thisRef.toFile();
    }
}
