/*
 * Static helper that passes a string as the file argument of a new FileSystemException.
 */
package unnamed;

import java.nio.file.FileSystemException;

public final class FileSystemExceptions {

    public static FileSystemException newFileSystemException(String string) {
        return new FileSystemException(string);
    }
}
