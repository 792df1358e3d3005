// Stand-in for the scan library's viewfinder view (com.rentetia.zxing, not served): the scan frame it draws.
package com.rentetia.zxing;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Rect scanRect = new Rect();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A centred square of three quarters of the width; empty until laid out. */
    public Rect getScanRect() {
        return scanRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = (int) (w * 0.75f);
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        scanRect.set(left, top, left + size, top + size);
    }
}
