/*
 * A SeekBar drawn, measured and touched as a vertical bar, with maximum progress at the top and
 * zero at the bottom. Measuring and sizing swap width and height, and drawing rotates the canvas,
 * so the stock horizontal logic runs on the swapped box. Touches are turned into progress from the
 * finger's vertical position and reported to an optional DragListener in the order onStart,
 * onDragging for each move, then onDragStopped.
 */
package com.rentetia.modulecloudslice.module.gocde.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {
    /**
     * May be null; every callback site checks it before calling.
     */
    public VerticalSeekBar.DragListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and shifting by the height maps the horizontal track onto the
        // view's vertical extent, with its high end at the top.
        canvas.rotate(-90.0F);
        canvas.translate(-this.getHeight(), 0.0F);
        super.onDraw(canvas);
    }

    // Width and height are swapped so the bar is laid out vertically.
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        this.setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredWidth());
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The swapped sizes are passed up so the track and thumb are laid out along the view's
        // height.
        super.onSizeChanged(height, width, oldHeight, oldWidth);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        } else {
            switch(event.getAction()) {
                case 0:
                    // Action 0 is down. Progress is the distance from the bottom as a share of
                    // max: with max 100, height 400 and y 100, 100 - 100*100/400 = 75.
                    // Out-of-range y is clamped by setProgress.
                    this.setProgress((int)((float)this.getMax() - (float)this.getMax() * event.getY() / (float)this.getHeight()));
                    if (this.listener != null) {
                        this.listener.onStart();
                    }
                    break;
                // Action 1 is up.
                case 1:
                    int i = (int)((float)this.getMax() - (float)this.getMax() * event.getY() / (float)this.getHeight());
                    this.setProgress(i);
                    if (this.listener != null) {
                        this.listener.onDragStopped(this.getProgress());
                    }
                    break;
                // Action 2 is move.
                case 2:
                    int j = (int)((float)this.getMax() - (float)this.getMax() * event.getY() / (float)this.getHeight());
                    this.setProgress(j);
                    if (this.listener != null) {
                        this.listener.onDragging(this.getProgress());
                    }
                    break;
                // Other actions, such as cancel, keep the default handling.
                default:
                    return super.onTouchEvent(event);
            }

            return true;
        }
    }

    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the size handling with the current size makes the superclass recompute thumb
        // and track bounds after each progress change.
        this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
    }

    public void setSeekBarBack(VerticalSeekBar.DragListener dragListener) {
        this.listener = dragListener;
    }

    public interface DragListener {
        void onDragging(int progress);

        void onDragStopped(int progress);

        /**
         * Called on touch-down, with no progress value.
         */
        void onStart();
    }
}
