// Stand-in for Matisse's SelectionSpec: the picker's shared settings, one instance for the process.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {
    public Set<MimeType> mimeTypes = MimeType.ofAll();
    public boolean mediaTypeExclusive = true;
    public boolean enabled = true;
    public int themeId;
    public int orientation;
    public int screenOrientation = -1;
    public int mode;
    public boolean countable;
    public int maxSelectable = 1;
    public int previewCount;
    public boolean capture;
    public boolean captureEnabled;
    public CaptureStrategy captureStrategy;
    public int columnCount = 3;
    public int gridWidth;
    public float thumbnailScale = 0.5f;
    /**
     * Stays null until the caller sets it, while Matisse's clean instance starts with a
     * Glide-based engine.
     */
    public ImageEngine imageEngine;
    public boolean originalable;
    public boolean showOriginal;
    public boolean autoHideToolbar;
    public boolean previewEnabled;
    public boolean toolbarEnabled;
    public boolean previewOnly;
    public boolean showDelete;

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    public boolean needOrientationRestriction() {
        return screenOrientation != -1;
    }

    public boolean isSingleSelection() {
        return maxSelectable == 1;
    }
}
