package unnamed;

/** A local file offered for upload; its path is a file system path. */
public class UploadFileItem extends FileItem {
}
