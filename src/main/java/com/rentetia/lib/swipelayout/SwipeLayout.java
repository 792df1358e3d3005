/*
 * Turns a FrameLayout into a swipe-to-reveal row. The last child is the surface, and a
 * ViewDragHelper drags it left by up to the measured width of the child beneath it. Touches reach
 * the helper through onInterceptTouchEvent and onTouchEvent. Its callback clamps positions, moves
 * the two children together in PullOut mode, and picks open or closed on release. Programmatic
 * open and close go through moveTo, which either animates via the helper, with computeScroll
 * driving frames, or places the views at once. Only settle changes the opened flag, and onLayout
 * restores the position from it after each layout pass.
 */
package com.rentetia.lib.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that slides its surface (the last child) to the left to show the view under it
 * (the child before it). PullOut moves that view in with the surface; LayDown leaves it in place.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public interface SwipeListener {
        default void onStartOpen(SwipeLayout layout) {
        }

        default void onOpen(SwipeLayout layout) {
        }

        default void onClose(SwipeLayout layout) {
        }

        /**
         * Called on every position change the helper reports, with the surface's left, which stays
         * between minus the drag distance and 0.
         */
        void onSwipeUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset);

        /** A close has started. */
        void onSwipeClose(SwipeLayout swipeLayout);

        /**
         * Called first in onViewReleased, before the open or closed target is chosen, with the
         * helper's release velocities.
         */
        void onHandRelease(SwipeLayout swipeLayout, float xVelocity, float yVelocity);
    }

    /**
     * Runs after every layout pass, once the surface has been put back at its open or closed
     * position.
     */
    public interface OnLayout {
        void onLayout(SwipeLayout v);
    }

    /**
     * Both lists are walked over copies, so a callback may add listeners without breaking the
     * loop.
     */
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> onLayoutListeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean clickToClose = false;
    /**
     * Changed only in settle; onLayout reads it to restore the position, and the click-to-close
     * check reads it too.
     */
    private boolean opened = false;
    /**
     * Where the last ACTION_DOWN landed; isMoved compares the lift point against it to tell a tap
     * from a drag.
     */
    private float downX;
    private float downY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // dragCallback is already set here, because field initialisers run right after super() and
        // before this line.
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        // A new layout lets onLayout re-place the bottom view for the new mode.
        requestLayout();
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isClickToClose() {
        return clickToClose;
    }

    public void setClickToClose(boolean close) {
        clickToClose = close;
    }

    public void addSwipeListener(SwipeListener l) {
        swipeListeners.add(l);
    }

    public void addOnLayoutListener(OnLayout l) {
        onLayoutListeners.add(l);
    }

    public boolean isOpened() {
        return opened;
    }

    public void collapse() {
        close(true, true);
    }

    /**
     * The target is minus the bottom view's measured width, for example -200 for a 200 px wide
     * view; with no bottom view it is 0, the same as closed.
     */
    public void open(boolean smooth, boolean notify) {
        moveTo(-dragDistance(), smooth, notify);
    }

    public void close(boolean smooth, boolean notify) {
        moveTo(0, smooth, notify);
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View bottom() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 2) : null;
    }

    private int dragDistance() {
        View b = bottom();
        return b == null ? 0 : b.getMeasuredWidth();
    }

    private void moveTo(int left, boolean smooth, boolean notify) {
        View s = surface();
        if (s == null) return;
        // Listeners are told only when asked and when the target differs from the current left. An
        // animated open from 0 skips onStartOpen here, because onViewPositionChanged fires it as
        // the surface first leaves 0.
        if (notify && left != s.getLeft()) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                if (left < 0) {
                    if (!smooth || s.getLeft() != 0) l.onStartOpen(this);
                } else l.onSwipeClose(this);
            }
        }
        if (smooth) {
            // Each frame then goes through computeScroll and onViewPositionChanged, which moves
            // the bottom view and calls settle(true), whatever notify was.
            dragHelper.smoothSlideViewTo(s, left, s.getTop());
            postInvalidateOnAnimation();
            return;
        }
        place(left);
        // The instant path updates opened and fires onOpen or onClose itself.
        settle(notify);
    }

    /** Puts the surface at left and the view under it where the show mode wants it. */
    private void place(int left) {
        View s = surface();
        if (s == null) return;
        // Offsetting by the difference moves the view to an absolute left without a layout pass.
        s.offsetLeftAndRight(left - s.getLeft());
        View b = bottom();
        if (b != null) {
            // With a width of 1080 and a bottom view 200 wide, PullOut puts it at left + 1080, so
            // at left -200 it spans 880 to 1080; LayDown keeps it at 880 always.
            int bLeft = showMode == ShowMode.PullOut ? left + getWidth() : getWidth() - b.getMeasuredWidth();
            b.offsetLeftAndRight(bLeft - b.getLeft());
        }
    }

    private void settle(boolean notify) {
        View s = surface();
        if (s == null) return;
        int distance = dragDistance();
        // Between the two ends neither test holds and opened stays as it was. With a distance of
        // 200, left -200 opens, 0 closes and -100 changes nothing, so each callback fires once per
        // change of state.
        boolean nowOpen = distance > 0 && s.getLeft() <= -distance;
        boolean nowClosed = s.getLeft() >= 0;
        if (nowOpen && !opened) {
            opened = true;
            if (notify) for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onOpen(this);
        } else if (nowClosed && opened) {
            opened = false;
            if (notify) for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onClose(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout puts the children back where FrameLayout lays them, so the offsets are
        // applied again from opened.
        place(opened ? -dragDistance() : 0);
        for (OnLayout l : new ArrayList<>(onLayoutListeners)) l.onLayout(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // A tap inside the surface's horizontal bounds, ending within touch slop of its DOWN,
        // closes an open row. Intercepting it sends the child a cancel, so the child's own click
        // does not run.
        if (clickToClose && opened && ev.getActionMasked() == MotionEvent.ACTION_UP
                && isInSurface(ev) && !isMoved(ev)) {
            close(true, true);
            return true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onTouchEvent(ev);
        dragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private boolean isInSurface(MotionEvent ev) {
        View s = surface();
        return s != null && ev.getX() >= s.getLeft() && ev.getX() < s.getRight();
    }

    private boolean isMoved(MotionEvent ev) {
        int slop = dragHelper.getTouchSlop();
        return Math.abs(ev.getX() - downX) > slop || Math.abs(ev.getY() - downY) > slop;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation by one step and asks for another frame until it is done.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // In PullOut mode the bottom view can be grabbed as well; onViewPositionChanged then
            // drags the surface along with it.
            return swipeEnabled && (child == surface() || (showMode == ShowMode.PullOut && child == bottom()));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // With no bottom view this is 0, and the helper then never counts horizontal movement
            // as passing the slop.
            return dragDistance();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Once a child is captured, a scrolling parent can no longer take the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int distance = dragDistance();
            if (child == surface()) {
                // Keeps the surface between -distance and 0; with a distance of 200, -250 becomes
                // -200 and 30 becomes 0.
                return Math.max(-distance, Math.min(0, left));
            }
            // The bottom view's range is the surface's range shifted by the width, so the pair
            // stays joined.
            return Math.max(getWidth() - distance, Math.min(getWidth(), left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            View s = surface();
            View b = bottom();
            // The other view moves by the same dx; in LayDown mode the bottom view never moves.
            if (changedView == b && s != null) {
                s.offsetLeftAndRight(dx);
            } else if (changedView == s && b != null && showMode == ShowMode.PullOut) {
                b.offsetLeftAndRight(dx);
            }
            if (s != null) {
                // Subtracting dx gives the left before this step, so onStartOpen fires only when
                // the surface leaves 0.
                if (s.getLeft() < 0 && s.getLeft() - dx == 0) {
                    for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onStartOpen(SwipeLayout.this);
                }
                for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onSwipeUpdate(SwipeLayout.this, s.getLeft(), s.getTop());
            }
            settle(true);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onHandRelease(SwipeLayout.this, xvel, yvel);
            View s = surface();
            if (s == null) return;
            int distance = dragDistance();
            // A leftward fling faster than the minimum velocity opens, and a rightward one closes.
            // Otherwise the row opens past half the distance: with a distance of 200, a slow
            // release at -120 opens and one at -80 closes.
            boolean open = xvel < -dragHelper.getMinVelocity() || (xvel <= dragHelper.getMinVelocity() && s.getLeft() < -distance / 2);
            if (releasedChild == s) {
                dragHelper.settleCapturedViewAt(open ? -distance : 0, s.getTop());
            } else {
                // The bottom view's target is the surface target plus the width, matching its
                // clamp range.
                dragHelper.settleCapturedViewAt(open ? getWidth() - distance : getWidth(), releasedChild.getTop());
            }
            postInvalidateOnAnimation();
        }
    };
}
