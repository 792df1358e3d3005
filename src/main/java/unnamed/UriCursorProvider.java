/*
 * Source of a Cursor for a given Uri.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface UriCursorProvider {

    Cursor query(Uri uri);
}
