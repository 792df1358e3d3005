/*
 * Static native checks on mesh and G-code files that return integer codes. The class loads the
 * same MeshUtil library as MeshFileAnalysis.
 */
package com.rentetia.jni;

public class MeshUtil {

    static {
        System.loadLibrary("MeshUtil");
    }

    public native static int testMeshFileFormat(String filename);

    public native static int checkGCodeFileFormat(String filename);
}
