// Stand-in for the BlurView library (Dimezis BlurView, vendored under this package): the view covers its area with a translucent overlay instead of a live blur.
package com.rentetia.baselibrary.weight.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private ViewGroup rootView;
    private float blurRadius;
    private Drawable frameClearDrawable;

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /** Starts blurring what [rootView] draws behind this view. */
    public BlurView setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        invalidate();
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        this.blurRadius = radius;
        invalidate();
        return this;
    }

    /** What is drawn under the blurred content (the root's background). */
    public BlurView setFrameClearDrawable(Drawable drawable) {
        this.frameClearDrawable = drawable;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rootView == null) return;
        if (frameClearDrawable != null) {
            frameClearDrawable.setBounds(0, 0, getWidth(), getHeight());
            frameClearDrawable.draw(canvas);
        }
        // The stronger the blur, the less of what lies behind shows through.
        int alpha = (int) Math.min(255f, 128f + blurRadius * 4f);
        canvas.drawColor(Color.argb(alpha, 255, 255, 255));
    }
}
