/*
 * Static entry points for mesh file inspection in the MeshUtil library. The list queries are
 * native. saveSnapshotFromMeshFile renders one mesh off-screen on the calling thread with a
 * temporary ModelOffScreenRender, then releases its native side.
 */
package com.rentetia.jni;

import android.util.Log;

import java.util.ArrayList;

public class MeshFileAnalysis {

    static {
        System.loadLibrary("MeshUtil");
    }

    public static native ArrayList<MeshFileInfo> getMeshFileList(String path);

    public static native ArrayList<AssociateFileInfo> getAssociateFileList(String in_gcode_filename);

    public static void saveSnapshotFromMeshFile(String in_mesh_filename, float[] model_color,
            int screen_w, int screen_h, String out_path) {

        // The callback only logs. postOneTaskSync sends no completion message, so this path never
        // invokes it.
        ModelOffScreenRender render = new ModelOffScreenRender(new ModelOffScreenRender.CallBack() {
            @Override
            public void renderFinish(Long info) {
                Log.e("123", info.toString() + "123908120938189032");
            }
        });
        // The background is set to opaque black (RGBA 0,0,0,1) before rendering.
        render.setBackColor(new float[] { 0.f, 0.f, 0.f, 1.f });
        render.postOneTaskSync(in_mesh_filename, model_color, out_path, screen_w, screen_h);
        // Frees the renderer's native state right after the synchronous render, so the object
        // cannot be reused.
        render.nativeRelease();

    }
}
