/*
 * Single-method callback that hands back a File together with a boolean flag.
 */
package unnamed;

import java.io.File;

public interface FileResultCallback {
    void result(boolean exists, File file);
}
