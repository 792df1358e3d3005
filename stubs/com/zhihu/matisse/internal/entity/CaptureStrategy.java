// Stand-in for Matisse's CaptureStrategy: where a captured photo is stored (public or not, file-provider authority, folder).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;
    public final int cameraFacing;

    public CaptureStrategy(boolean isPublic, String authority) {
        this(isPublic, authority, null);
    }

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this(isPublic, authority, directory, 0);
    }

    public CaptureStrategy(boolean isPublic, String authority, String directory, int cameraFacing) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
        this.cameraFacing = cameraFacing;
    }
}
