/*
 * One queued off-screen render job, holding a result id, source file, model color, output
 * directory and image size.
 */
package com.rentetia.jni;

import java.io.Serializable;

class ModelOSRenderTask implements Serializable {
    public Long id;
    public String fileName;
    public float[] color;
    public String directory;
    public int width, height;

    public ModelOSRenderTask(Long id, String fileName, float[] color, String directory, int width, int height) {
        this.id = id;
        this.fileName = fileName;
        // The array is stored by reference, so changing it after posting also changes the queued
        // job.
        this.color = color;
        this.directory = directory;
        this.width = width;
        this.height = height;
    }
}
