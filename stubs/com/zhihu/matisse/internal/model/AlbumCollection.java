// Stand-in for Matisse's AlbumCollection: the albums (buckets) of the device's media, an "All" album first.
// It queries MediaStore on the calling thread (Matisse runs the same query in a CursorLoader).
package com.zhihu.matisse.internal.model;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.internal.entity.Album;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlbumCollection {
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";
    private WeakReference<FragmentActivity> context;
    private AlbumCallbacks callbacks;
    private int currentSelection;
    private Cursor cursor;

    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        this.context = new WeakReference<>(activity);
        this.callbacks = callbacks;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        currentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, currentSelection);
    }

    public void onDestroy() {
        // Calls onAlbumReset directly and only after a load; Matisse destroys its loader instead,
        // which drives that reset.
        if (callbacks != null && cursor != null) {
            callbacks.onAlbumReset();
        }
        callbacks = null;
    }

    public void loadAlbums() {
        FragmentActivity activity = context == null ? null : context.get();
        if (activity == null || callbacks == null) {
            return;
        }
        String[] projection = {MediaStore.Files.FileColumns._ID, "bucket_id", "bucket_display_name", MediaStore.MediaColumns.MIME_TYPE};
        Cursor media = activity.getContentResolver().query(AlbumMediaCollection.QUERY_URI, projection,
                AlbumMediaCollection.selection(null), AlbumMediaCollection.selectionArgs(null), AlbumMediaCollection.ORDER_BY);
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        Uri allCover = null;
        long total = 0;
        if (media != null) {
            while (media.moveToNext()) {
                Uri uri = AlbumMediaCollection.contentUri(media.getLong(0), media.getString(3));
                String bucketId = media.getString(1);
                Object[] row = buckets.get(bucketId);
                if (row == null) {
                    row = new Object[]{bucketId, media.getString(2), uri.toString(), 0L};
                    buckets.put(bucketId, row);
                }
                row[3] = (Long) row[3] + 1;
                if (allCover == null) {
                    allCover = uri;
                }
                total++;
            }
            media.close();
        }
        // This album cursor has no _id or mime_type column, while Matisse's album cursor has both
        // alongside these four.
        MatrixCursor albums = new MatrixCursor(new String[]{"bucket_id", "bucket_display_name", "uri", "count"});
        albums.addRow(new Object[]{Album.ALBUM_ID_ALL, Album.ALBUM_NAME_ALL, allCover == null ? null : allCover.toString(), total});
        for (Object[] row : buckets.values()) {
            albums.addRow(row);
        }
        cursor = albums;
        callbacks.onAlbumLoad(albums);
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    public void setStateCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }
}
