// Stand-in for Matisse's Item (as the app's fork uses it): one picked or shown medium, by media-store uri, local file or remote url.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import com.zhihu.matisse.MimeType;
import java.util.Locale;

public class Item implements Parcelable {
    public static final long ITEM_ID_CAPTURE = -1;

    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final long size;
    public final long duration;
    public String localPath;
    public Uri localUri;
    public String url;
    public int width;
    public int height;

    public Item(long id, String mimeType, Uri uri, long size, long duration) {
        this.id = id;
        this.mimeType = mimeType;
        this.uri = uri;
        this.size = size;
        this.duration = duration;
    }

    /** A remote (or string-addressed) medium. */
    public static Item valueOf(String mimeType, String url) {
        Item item = new Item(url == null ? 0 : url.hashCode(), mimeType, url == null ? null : Uri.parse(url), 0, 0);
        item.url = url;
        return item;
    }

    public static Item valueOf(String mimeType, String localPath, Uri localUri) {
        return valueOf(localUri != null ? localUri.hashCode() : localPath == null ? 0 : localPath.hashCode(), mimeType, localPath, localUri);
    }

    public static Item valueOf(long id, String mimeType, String localPath, Uri localUri) {
        Item item = new Item(id, mimeType, localUri, 0, 0);
        item.localPath = localPath;
        item.localUri = localUri;
        return item;
    }

    /** A row of the media store (_id, mime_type, _size, duration). */
    public static Item valueOf(android.database.Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
        android.net.Uri base = MimeType.isImage(mimeType) ? android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MimeType.isVideo(mimeType) ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : android.provider.MediaStore.Files.getContentUri("external");
        // The capture row gets a null uri here; Matisse appends the id to the base uri for every
        // row, capture included.
        return new Item(id, mimeType, id == ITEM_ID_CAPTURE ? null : android.content.ContentUris.withAppendedId(base, id),
                cursor.getLong(cursor.getColumnIndexOrThrow("_size")), cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
    }

    /**
     * Falls back to localUri, then localPath as a file uri, then url, when uri is null; Matisse's
     * getContentUri returns uri alone.
     */
    public Uri getContentUri() {
        if (uri != null) return uri;
        if (localUri != null) return localUri;
        if (localPath != null) return Uri.fromFile(new java.io.File(localPath));
        return url == null ? null : Uri.parse(url);
    }

    public boolean isCapture() {
        return id == ITEM_ID_CAPTURE;
    }

    public boolean isImage() {
        return MimeType.isImage(mimeType) || "png".equalsIgnoreCase(mimeType) || "jpg".equalsIgnoreCase(mimeType);
    }

    public boolean isGif() {
        return MimeType.isGif(mimeType);
    }

    public boolean isAnimImage() {
        return isGif() || mimeType != null && mimeType.toLowerCase(Locale.US).contains("webp");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.toLowerCase(Locale.US).contains("video");
    }

    /** Whether the medium is a remote resource (http/https url). */
    public boolean isRes() {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Item)) return false;
        Item other = (Item) obj;
        // Compares localPath and url but not size or duration, unlike Matisse's equals, which
        // compares id, mime type, uri, size and duration.
        return id == other.id && java.util.Objects.equals(mimeType, other.mimeType)
                && java.util.Objects.equals(uri, other.uri) && java.util.Objects.equals(localPath, other.localPath)
                && java.util.Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, mimeType, uri, localPath, url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, 0);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(localPath);
        dest.writeParcelable(localUri, 0);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            Item item = new Item(source.readLong(), source.readString(), source.readParcelable(Uri.class.getClassLoader()),
                    source.readLong(), source.readLong());
            item.localPath = source.readString();
            item.localUri = source.readParcelable(Uri.class.getClassLoader());
            item.url = source.readString();
            item.width = source.readInt();
            item.height = source.readInt();
            return item;
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
