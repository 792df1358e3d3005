// Stand-in for Matisse's SelectionSpec: the picker's shared settings (limits, engine, theme, media types, capture).
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypes = MimeType.ofAll();
    public boolean enabled = true;
    public int themeId;
    public int orientation;
    public int screenOrientation = -1;
    public boolean countable;
    public int maxSelectable = 1;
    public int previewCount;
    public int mode;
    public float thumbnailScale = 0.5f;
    public boolean previewEnabled = true;
    public boolean toolbarEnabled = true;
    public boolean autoHideToolbar;
    public boolean originalable;
    public boolean showOriginal;
    public boolean capture;
    public boolean captureEnabled;
    public CaptureStrategy captureStrategy;
    public int gridWidth;
    public int columnCount = 3;
    public ImageEngine imageEngine;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    public boolean isSingleSelection() {
        return maxSelectable == 1;
    }
}
