/*
 * Carries the file picker's settings across a Parcel: selection mode and type, a root given either
 * as a Uri or as root, error and offset path strings, an extension filter, a preview class name,
 * and a last-directory flag with its key. Builder collects the values, and build picks one of two
 * private constructors by whether rootUri is set. The File getters build File objects from the
 * path strings on first use and cache them. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order.
 */
package com.rentetia.filepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import unnamed.FilePickerConstants;

public class FilePickerProperties implements Parcelable {

    private  int selectionMode;
    private  int selectionType;
    private  Uri rootUri;
    private  String rootPath;               //默认跟路径
    private  String errorDirPath;
    private  String offsetPath;//根路径偏移
    private  String[] extensions;//筛选文件后缀
    private  String previewClassName; //文件预览类名
    private  boolean isLastDir; //是否记录上次访问目录
    /**
     * Key stored beside isLastDir; both are set together by Builder.setLastDirAndSpKey and both
     * are parceled.
     */
    private  String mSpKey;
    /**
     * Cached File objects that are not parceled; each starts null and is built from its path
     * string by the matching getter.
     */
    private File root;
    private File errorDir;
    private File offset;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any field added or moved
     * must change both methods together; the File caches stay null here.
     */
    public FilePickerProperties(Parcel in) {
        selectionMode = in.readInt();
        selectionType = in.readInt();
        // Null comes back when null was written, as for an instance built from paths.
        rootUri = in.readParcelable(Uri.class.getClassLoader());
        rootPath = in.readString();
        errorDirPath = in.readString();
        offsetPath = in.readString();
        // Yields null when the sender's extensions array was null.
        extensions = in.createStringArray();
        previewClassName =  in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        isLastDir = in.readByte() != 0;
        mSpKey = in.readString();
    }

    public static final Creator<FilePickerProperties> CREATOR = new Creator<FilePickerProperties>() {
        @Override
        public FilePickerProperties createFromParcel(Parcel in) {
            return new FilePickerProperties(in);
        }

        @Override
        public FilePickerProperties[] newArray(int size) {
            return new FilePickerProperties[size];
        }
    };

    /**
     * Needs offsetPath to be non-null: an instance built from a Uri leaves it null, and new
     * File(null) throws NullPointerException.
     */
    public File getOffset() {
        if(offset == null){
            offset = new File(offsetPath);
        }
        return offset;
    }

    /**
     * Replaces only the cached File; offsetPath, which is what gets parceled, keeps its earlier
     * value.
     */
    public void setOffSet(String value){
        this.offset = new File(value);
    }

    public boolean isLastDir() {
        return isLastDir;
    }

    public String getmSpKey() {
        return mSpKey;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public int getSelectionType() {
        return selectionType;
    }

    public Uri getRootUri() {
        return rootUri;
    }

    /**
     * Same lazy caching as getOffset, with the same need for a non-null rootPath.
     */
    public File getRoot() {
        if(root ==null){
            root = new File(rootPath);
        }
        return root;
    }

    public File getErrorDir() {
        if(errorDir ==null){
            errorDir = new File(errorDirPath);
        }
        return errorDir;
    }

    public String[] getExtensions() {
        return extensions;
    }

    public String getPreviewClassName() {
        return previewClassName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(selectionMode);
        parcel.writeInt(selectionType);
        parcel.writeParcelable(rootUri, i);
        parcel.writeString(rootPath);
        parcel.writeString(errorDirPath);
        parcel.writeString(offsetPath);
        parcel.writeStringArray(extensions);
        parcel.writeString(previewClassName);
        parcel.writeByte((byte) (isLastDir ? 1 : 0));
        parcel.writeString(mSpKey);
    }

    /**
     * Used when a Uri is given: rootPath, errorDirPath and offsetPath stay null, so the File
     * getters fail on this instance.
     */
    private FilePickerProperties(int selectionMode,
                                 int selectionType,
                                 Uri rootUri,
                                 String[] extensions,
                                 String previewClassName,
                                 boolean lastDir, String mSpKey) {
        this.selectionMode = selectionMode;
        this.selectionType = selectionType;
        this.rootUri = rootUri;
        this.extensions = extensions;
        this.previewClassName = previewClassName;
        this.isLastDir = lastDir;
        this.mSpKey = mSpKey;
    }

    /**
     * Used for path-based roots; rootUri stays null and is written to the Parcel as null.
     */
    private FilePickerProperties(int selectionMode,
                                 int selectionType,
                                 String rootPath,
                                 String errorDirPath,
                                 String offsetPath,
                                 String[] extensions,
                                 String previewClassName,
                                 boolean isLastDir,
                                 String mSpKey) {
        this.selectionMode = selectionMode;
        this.selectionType = selectionType;
        this.rootPath = rootPath;
        this.errorDirPath = errorDirPath;
        this.offsetPath = offsetPath;
        this.extensions = extensions;
        this.previewClassName = previewClassName;
        this.isLastDir = isLastDir;
        this.mSpKey = mSpKey;
    }

    /**
     * Fields are public; rootUri, root, errorDir, offset and previewClassName have no setter in
     * this class and are assigned directly.
     */
    public static class Builder {

        public int selectionMode;
        public int selectionType;
        public Uri rootUri;
        public File root;
        public File errorDir;
        public File offset;
        public String[] extensions = null;
        public String previewClassName = null;
        public boolean lastDir;
        public String mSpKey;

        public Builder() {
            // All three directories start at FilePickerConstants.DEFAULT_DIR, so a caller may set
            // only the ones it needs.
            root = new File(FilePickerConstants.DEFAULT_DIR);
            errorDir = new File(FilePickerConstants.DEFAULT_DIR);
            offset = new File(FilePickerConstants.DEFAULT_DIR);
        }

        public Builder setSelectionMode(int selectionMode) {
            this.selectionMode = selectionMode;
            return this;
        }

        public Builder setSelectionType(int selectionType) {
            this.selectionType = selectionType;
            return this;
        }

        public Builder setExtensions(String[] extensions) {
            this.extensions = extensions;
            return this;
        }

        public Builder setLastDirAndSpKey(boolean lastDir,String spKey) {
            this.lastDir = lastDir;
            this.mSpKey = spKey;
            return this;
        }


        public FilePickerProperties build() {
            // With no Uri, the three Files are passed as absolute paths: a root of new
            // File("docs") becomes the working directory plus /docs. With a Uri, root, errorDir
            // and offset are dropped.
            if(rootUri == null){
                return new FilePickerProperties(selectionMode,
                        selectionType, root.getAbsolutePath(), errorDir.getAbsolutePath(),
                        offset.getAbsolutePath(), extensions, previewClassName,lastDir, mSpKey);
            }
            return new FilePickerProperties(selectionMode,
                    selectionType, rootUri, extensions, previewClassName,lastDir, mSpKey);
        }

    }
}
