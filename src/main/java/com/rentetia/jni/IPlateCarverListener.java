/*
 * Callback interface reporting model load, resize, carve and export outcomes, mostly as index and
 * success pairs.
 */
package com.rentetia.jni;

public interface IPlateCarverListener {
    void onModelLoaded(int nIndex, boolean result);
    void onModelResized(int nIndex, int modelType);
    void onModelCarved(boolean result);
    void onModelExported(boolean result);
}
