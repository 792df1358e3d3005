package unnamed;

/**
 * The file picker's defaults.
 */
public final class FilePickerConstants {
    /** Where browsing starts, and where it falls back to, when no directory is given: the mounted storage. */
    public static final String DEFAULT_DIR = "/mnt";

    private FilePickerConstants() {
    }
}
