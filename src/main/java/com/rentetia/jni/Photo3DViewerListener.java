package com.rentetia.jni;

/**
 * Callback interface for the photo-to-3D viewer: the camera turning to another editable plane and
 * the progress and outcome of a save.
 */
public interface Photo3DViewerListener {
    void onCameraDirChanged(int planeIndex);
    void onExportProgress(float progress);
    void onExportSuccess();
    void onExportFailed(String error);
}
