package unnamed;

import android.net.Uri;

/** A document of the Android 10 file picker: its content Uri stands as its path. */
public class FileEntry extends FileItem {
    private Uri location;
    private long size;

    public Uri getLocation() { return location; }

    public void setLocation(Uri location) {
        this.location = location;
        setPath(location == null ? null : location.toString());
    }

    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
