/*
 * Holds one associated-file result: a path with an integer code and message, returned in lists by
 * MeshFileAnalysis.getAssociateFileList.
 */
package com.rentetia.jni;

import java.io.Serializable;

public class AssociateFileInfo implements Serializable {
    public String path;
    public int code;
    public String msg;
}
