/*
 * Serializable pair of a mesh file path and a validity flag, returned in lists by
 * MeshFileAnalysis.getMeshFileList.
 */
package com.rentetia.jni;

import java.io.Serializable;

public class MeshFileInfo implements Serializable {
    public boolean valid;
    public String path;
}
