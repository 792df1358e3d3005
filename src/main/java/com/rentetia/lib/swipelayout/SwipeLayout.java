package com.rentetia.lib.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-to-reveal row: the surface (last child) slides left to show the bottom view (first child)
 * on the right. PullOut moves the bottom view with the surface, LayDown keeps it in place.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode { LayDown, PullOut }

    public interface SwipeListener {
        default void onStartOpen(SwipeLayout layout) {
        }

        default void onOpen(SwipeLayout layout) {
        }

        default void onClose(SwipeLayout layout) {
        }

        void onSwipeUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset);

        void onSwipeClose(SwipeLayout swipeLayout);

        void onHandRelease(SwipeLayout swipeLayout, float xVelocity, float yVelocity);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout v);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> onLayoutListeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean clickToClose;
    private boolean swipeEnabled = true;
    private boolean opened;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return swipeEnabled && child == getSurfaceView() && getBottomView() != null;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!opened) {
                    for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onStartOpen(SwipeLayout.this);
                }
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(getPaddingLeft() - getDragDistance(), Math.min(left, getPaddingLeft()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return getPaddingTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                View bottom = getBottomView();
                if (showMode == ShowMode.PullOut && bottom != null) bottom.offsetLeftAndRight(dx);
                for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                    l.onSwipeUpdate(SwipeLayout.this, left - getPaddingLeft(), top - getPaddingTop());
                }
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onHandRelease(SwipeLayout.this, xvel, yvel);
                boolean open = xvel < 0 || (xvel == 0 && getPaddingLeft() - releasedChild.getLeft() > getDragDistance() / 2);
                if (open) open(true, true); else close(true, true);
            }
        });
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public boolean isClickToClose() {
        return clickToClose;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isOpened() {
        return opened;
    }

    public void addSwipeListener(SwipeListener l) {
        swipeListeners.add(l);
    }

    public void addOnLayoutListener(OnLayout l) {
        onLayoutListeners.add(l);
    }

    /** Opens the row; notify tells the listeners. */
    public void open(boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null || getBottomView() == null) return;
        boolean wasOpened = opened;
        opened = true;
        slideTo(surface, getPaddingLeft() - getDragDistance(), smooth);
        if (notify) {
            List<SwipeListener> ls = new ArrayList<>(swipeListeners);
            if (!wasOpened) for (SwipeListener l : ls) l.onStartOpen(this);
            for (SwipeListener l : ls) l.onOpen(this);
        }
    }

    /** Closes the row; notify tells the listeners. */
    public void close(boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) return;
        boolean wasOpened = opened;
        opened = false;
        slideTo(surface, getPaddingLeft(), smooth);
        if (notify) {
            List<SwipeListener> ls = new ArrayList<>(swipeListeners);
            if (wasOpened) for (SwipeListener l : ls) l.onSwipeClose(this);
            for (SwipeListener l : ls) l.onClose(this);
        }
    }

    public void collapse() {
        close(true, true);
    }

    private void slideTo(View surface, int left, boolean smooth) {
        if (smooth && isLaidOut()) {
            if (dragHelper.smoothSlideViewTo(surface, left, getPaddingTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        if (surface != null && bottomView != null) {
            int surfaceLeft = opened ? getPaddingLeft() - getDragDistance() : getPaddingLeft();
            surface.offsetLeftAndRight(surfaceLeft - surface.getLeft());
            int bottomLeft = showMode == ShowMode.PullOut ? surface.getRight()
                    : getWidth() - getPaddingRight() - bottomView.getMeasuredWidth();
            bottomView.offsetLeftAndRight(bottomLeft - bottomView.getLeft());
        }
        for (OnLayout l : new ArrayList<>(onLayoutListeners)) l.onLayout(this);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onInterceptTouchEvent(ev);
        if (clickToClose && opened && ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnSurface(ev)) {
            return true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onTouchEvent(ev);
        boolean idle = dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE;
        dragHelper.processTouchEvent(ev);
        if (clickToClose && opened && idle && ev.getActionMasked() == MotionEvent.ACTION_UP && isOnSurface(ev)) {
            close(true, true);
        }
        return true;
    }

    private boolean isOnSurface(MotionEvent ev) {
        View surface = getSurfaceView();
        return surface != null && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight();
    }
}
