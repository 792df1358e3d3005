/*
 * Callback interface for model export, texture carving, carve updates and base-model generation
 * results.
 */
package com.rentetia.jni;

public interface IModelExtruderListener {
    void onModelExported(boolean result);
    void onTextureCarved(int nIndex, boolean result);
    void onCarvedUpdated();
    void onBaseModelGenerated(int nIndex, int modelType);
}
