/*
 * Clips the image's drawing to a path rebuilt on every onDraw from the current size. The circle
 * setting takes precedence over oval, and oval over rounded corners.
 */
package com.rentetia.baselibrary.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.rentetia.baselibrary.R;

/**
 * An image clipped to rounded corners (cr_corner_radius), to a circle (cr_is_circle) or an oval
 * (cr_is_oval); {@link RoundType#TOP} rounds the two top corners only.
 */
public class CRRadiusImageView extends AppCompatImageView {

    /**
     * Only affects the rounded-corner case; circle and oval ignore it.
     */
    public enum RoundType { ALL, TOP }

    /**
     * The path and rect are reused across draws instead of being allocated each frame.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;
    private boolean circle;
    private boolean oval;
    private RoundType roundType = RoundType.ALL;

    public CRRadiusImageView(Context context) {
        this(context, null);
    }

    public CRRadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs may be null when the view is built in code; every attribute then takes its
        // default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CRRadiusImageView);
        cornerRadius = a.getDimension(R.styleable.CRRadiusImageView_cr_corner_radius, 0f);
        circle = a.getBoolean(R.styleable.CRRadiusImageView_cr_is_circle, false);
        oval = a.getBoolean(R.styleable.CRRadiusImageView_cr_is_oval, false);
        a.recycle();
    }

    public RoundType getRoundType() {
        return roundType;
    }

    public void setRoundType(RoundType roundType) {
        this.roundType = roundType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (circle) {
            // The radius is half the shorter side, so a 200×100 view gets a circle of radius 50 at
            // its centre.
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, Path.Direction.CW);
        } else if (oval) {
            clipPath.addOval(bounds, Path.Direction.CW);
        } else {
            float r = cornerRadius;
            float b = roundType == RoundType.TOP ? 0f : r;
            // The radii come in x,y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners. TOP zeroes the last two pairs, and a radius of 0 gives a plain
            // rectangle.
            clipPath.addRoundRect(bounds, new float[]{r, r, r, r, b, b, b, b}, Path.Direction.CW);
        }
        // Saving and restoring limits the clip to the image's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
