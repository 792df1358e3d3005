package unnamed;

import net.lingala.zip4j.exception.ZipException;

/**
 * Reads up to length bytes into b starting at offset; failures surface as ZipException.
 */
public interface ZipInputReader {

    /**
     * @param b      the data buffer.
     * @param offset the start offset in array <code>b</code>.
     * @param length the number of bytes to handle.
     * @throws ZipException if an error occurs.
     */
    int read(byte[] b, int offset, int length) throws ZipException;
}
