// Stand-in for Matisse's AlbumMediaCollection: the media of one album, newest first, with a capture cell first
// in the "All" album when capture is on. It queries MediaStore on the calling thread (Matisse uses a CursorLoader).
package com.zhihu.matisse.internal.model;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.lang.ref.WeakReference;

public class AlbumMediaCollection {
    static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    static final String ORDER_BY = "datetaken DESC";
    private static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, "duration"};
    private WeakReference<FragmentActivity> context;
    private AlbumMediaCallbacks callbacks;
    private Cursor cursor;

    public void onCreate(FragmentActivity activity, AlbumMediaCallbacks callbacks) {
        this.context = new WeakReference<>(activity);
        this.callbacks = callbacks;
    }

    public void onDestroy() {
        if (callbacks != null && cursor != null) {
            callbacks.onAlbumMediaReset();
        }
        callbacks = null;
    }

    public void load(Album target) {
        load(target, false);
    }

    public void load(Album target, boolean enableCapture) {
        FragmentActivity activity = context == null ? null : context.get();
        if (activity == null || callbacks == null || target == null) {
            return;
        }
        String bucketId = target.isAll() ? null : target.getId();
        Cursor media = activity.getContentResolver().query(QUERY_URI, PROJECTION, selection(bucketId), selectionArgs(bucketId), ORDER_BY);
        // A failed query gives an empty cursor here, while Matisse's loader passes its query
        // result through unchanged.
        if (media == null) {
            media = new MatrixCursor(PROJECTION);
        }
        if (target.isAll() && enableCapture && MediaStoreCompat.hasCameraFeature(activity)) {
            MatrixCursor capture = new MatrixCursor(PROJECTION);
            capture.addRow(new Object[]{Item.ITEM_ID_CAPTURE, "Capture", "", 0, 0});
            media = new MergeCursor(new Cursor[]{capture, media});
        }
        cursor = media;
        callbacks.onAlbumMediaLoad(media);
    }

    public void restartLoader(Album target, boolean enableCapture) {
        load(target, enableCapture);
    }

    /** The media types the spec's mime types allow, sized over 0, in one bucket when given. */
    static String selection(String bucketId) {
        // Narrows to images or videos from the spec's mime types alone, with no GIF-only case;
        // Matisse also requires showSingleMediaType and can narrow to image/gif by mime_type.
        String types = onlyImages() ? "media_type=?" : onlyVideos() ? "media_type=?" : "(media_type=? OR media_type=?)";
        return types + " AND _size>0" + (bucketId == null ? "" : " AND bucket_id=?");
    }

    static String[] selectionArgs(String bucketId) {
        String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String video = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        String[] types = onlyImages() ? new String[]{image} : onlyVideos() ? new String[]{video} : new String[]{image, video};
        if (bucketId == null) {
            return types;
        }
        String[] args = new String[types.length + 1];
        System.arraycopy(types, 0, args, 0, types.length);
        args[types.length] = bucketId;
        return args;
    }

    static Uri contentUri(long id, String mimeType) {
        Uri base = MimeType.isImage(mimeType) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MimeType.isVideo(mimeType) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        return ContentUris.withAppendedId(base, id);
    }

    private static boolean onlyImages() {
        return MimeType.ofImage().containsAll(SelectionSpec.getInstance().mimeTypes);
    }

    private static boolean onlyVideos() {
        return MimeType.ofVideo().containsAll(SelectionSpec.getInstance().mimeTypes);
    }

    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }
}
