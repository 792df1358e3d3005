/*
 * A horizontal scroll view that reports each scroll change to at most one listener.
 * onScrollChanged lets the superclass handle the change first, then passes the new and old offsets
 * along with the view itself.
 */
package com.rentetia.sdprinter.module.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableScrollView extends HorizontalScrollView {

    public static interface ScrollViewListener {
        void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx,
                              int oldy);
    }

    /**
     * A single slot: setScrollViewListener replaces any earlier listener, and setting null stops
     * the callbacks.
     */
    public ScrollViewListener listener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass handling runs before the listener is called.
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) {
            // Passing this lets one listener tell apart several scroll views that share it.
            listener.onScrollChanged2(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }
}
