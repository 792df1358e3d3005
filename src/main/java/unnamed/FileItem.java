/*
 * Holds one picker entry's name, path, folder flag, modification time and selection flag as plain
 * get/set pairs with no checks. FileEntry extends it and sets the path from a content Uri.
 */
package unnamed;

/** A file or folder shown in the file picker's list, with its selection state. */
public class FileItem {
    private String name;
    private String path;
    private boolean directory;
    private long lastModified;
    /**
     * Starts false, as directory does; name and path start null and the long fields start at 0.
     */
    private boolean selected;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean isDirectory() { return directory; }
    public void setDirectory(boolean directory) { this.directory = directory; }
    public long getLastModified() { return lastModified; }
    public void setLastModified(long lastModified) { this.lastModified = lastModified; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
