// Stand-in for SmartRefreshLayout 1.1.x SmartRefreshLayout: a layout holding its content, a header and a footer, with refresh/load-more state and listeners (no drag gestures).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mRefreshContent;
    protected RefreshState mState = RefreshState.None;

    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mManualLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableHeaderTranslationContent = true;
    protected boolean mFooterNoMoreData = false;

    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RefreshKernel mKernel = new Kernel();
    private int mHeaderHeight = -1;
    private int mFooterHeight = -1;
    private RecyclerView mScrollWatched;
    /** The refresh listener's call that autoRefresh posts: a detach drops it, the next attach posts it again while still due. */
    private final Runnable mNotifyRefresh = this::notifyRefresh;
    private boolean mRefreshCallPending;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- children -------------------------------------------------------------------------

    /** Children that are a RefreshHeader or RefreshFooter take those places; the first other child is the content. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (mRefreshFooter == null && sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
            mRefreshFooter.setNoMoreData(mFooterNoMoreData);
        }
        if (mRefreshContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!isHeaderOrFooter(child)) {
                    mRefreshContent = child;
                    break;
                }
            }
        }
        watchScroll(findRecyclerView(mRefreshContent));
        if (mRefreshCallPending && !mHandler.hasCallbacks(mNotifyRefresh)) {
            mHandler.post(mNotifyRefresh);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The state is left as it is on detach, and a refresh listener call that is still due is
        // posted again on the next attach; SmartRefreshLayout moves the spinner back and sets the
        // state to None here. A finish posted with a delay is dropped along with the rest of the
        // handler's queue.
        super.onDetachedFromWindow();
        watchScroll(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    private boolean isHeaderOrFooter(View child) {
        return (mRefreshHeader != null && mRefreshHeader.getView() == child)
                || (mRefreshFooter != null && mRefreshFooter.getView() == child);
    }

    private void watchScroll(RecyclerView recyclerView) {
        if (mScrollWatched != null) {
            mScrollWatched.removeOnScrollListener(mScrollListener);
        }
        mScrollWatched = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mScrollListener);
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        return setRefreshHeader(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header, int width, int height) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        mHeaderHeight = -1;
        addInternal(header, width, height);
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        return setRefreshFooter(footer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer, int width, int height) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        mFooterHeight = -1;
        footer.setNoMoreData(mFooterNoMoreData);
        addInternal(footer, width, height);
        return this;
    }

    private void addInternal(RefreshInternal internal, int width, int height) {
        View view = internal.getView();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new MarginLayoutParams(width, height);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, lp);
    }

    @Nullable
    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    @Nullable
    @Override
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---- measure and layout ---------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (isHeaderOrFooter(child)) {
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, padH, lp.width);
                int childHeightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth());
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(Math.max(contentWidth + padH, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentHeight + padV, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /** The header sits above the top edge and the footer below the bottom edge until a refresh or load shows them. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        boolean headerShown = isHeaderState(mState);
        boolean footerShown = isFooterState(mState);
        float contentOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                int y = headerShown ? top : top - h;
                child.layout(left, y, left + w, y + h);
                if (h != mHeaderHeight) {
                    mHeaderHeight = h;
                    mRefreshHeader.onInitialized(mKernel, h, (int) (h * 2.5f));
                }
                if (headerShown && mEnableHeaderTranslationContent && movesContent(mRefreshHeader)) {
                    contentOffset = h;
                }
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                int y = footerShown ? bottom - h : bottom;
                child.layout(left, y, left + w, y + h);
                if (h != mFooterHeight) {
                    mFooterHeight = h;
                    mRefreshFooter.onInitialized(mKernel, h, (int) (h * 2f));
                }
                if (footerShown && movesContent(mRefreshFooter)) {
                    contentOffset = -h;
                }
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        if (mRefreshContent != null) {
            mRefreshContent.setTranslationY(contentOffset);
        }
    }

    private static boolean movesContent(RefreshInternal internal) {
        SpinnerStyle style = internal.getSpinnerStyle();
        return style != SpinnerStyle.FixedFront && style != SpinnerStyle.MatchLayout;
    }

    private static boolean isHeaderState(RefreshState state) {
        return state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh
                || state == RefreshState.RefreshReleased || state == RefreshState.Refreshing
                || state == RefreshState.RefreshFinish;
    }

    private static boolean isFooterState(RefreshState state) {
        return state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad
                || state == RefreshState.LoadReleased || state == RefreshState.Loading
                || state == RefreshState.LoadFinish;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- state ----------------------------------------------------------------------------

    protected void notifyStateChanged(RefreshState state) {
        final RefreshState oldState = mState;
        if (oldState == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, oldState, state);
        }
        requestLayout();
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** A load-more listener turns load-more on unless setEnableLoadMore was called. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    // ---- refresh --------------------------------------------------------------------------

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Goes to Refreshing now (when idle and refresh is on) and calls the refresh listener after delayed ms. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        // The state runs through the pull steps to Refreshing at once, with no header animation,
        // and only the listener call waits the delayed ms; SmartRefreshLayout waits the delayed ms
        // first, then animates the header down and calls the listener when that animation ends.
        notifyStateChanged(RefreshState.PullDownToRefresh);
        notifyStateChanged(RefreshState.ReleaseToRefresh);
        if (mRefreshHeader != null) {
            int h = Math.max(mHeaderHeight, 0);
            mRefreshHeader.onMoving(false, 1f, h, h, (int) (h * 2.5f));
            mRefreshHeader.onReleased(this, h, (int) (h * 2.5f));
        }
        notifyStateChanged(RefreshState.RefreshReleased);
        notifyStateChanged(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            int h = Math.max(mHeaderHeight, 0);
            mRefreshHeader.onStartAnimator(this, h, (int) (h * 2.5f));
        }
        mRefreshCallPending = true;
        mHandler.postDelayed(mNotifyRefresh, Math.max(delayed, 0));
        return true;
    }

    private void notifyRefresh() {
        mRefreshCallPending = false;
        if (mState == RefreshState.Refreshing && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true, Boolean.FALSE);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true, Boolean.FALSE);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success, Boolean.FALSE);
    }

    @Override
    public SmartRefreshLayout finishRefreshWithNoMoreData() {
        return finishRefresh(0, true, Boolean.TRUE);
    }

    /** Ends a running refresh (header told onFinish, back to None); noMoreData, when given, sets the footer's state. */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success, final Boolean noMoreData) {
        Runnable finish = () -> {
            if (isHeaderState(mState)) {
                if (mRefreshHeader != null) {
                    // This stub does not wait for the duration onFinish returns, so the state goes
                    // to None right away; SmartRefreshLayout lets the header's finish animation
                    // run for that long before resetting.
                    mRefreshHeader.onFinish(this, success);
                }
                notifyStateChanged(RefreshState.RefreshFinish);
                notifyStateChanged(RefreshState.None);
            }
            if (noMoreData != null) {
                setNoMoreData(noMoreData);
            }
        };
        if (delayed > 0) {
            mHandler.postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    // ---- load more ------------------------------------------------------------------------

    /** Goes to Loading (when idle, load-more on and more data expected) and calls the load-more listener. */
    @Override
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData) {
            return false;
        }
        // The states jump straight to Loading with no footer animation, and the listener is posted
        // for the next message; SmartRefreshLayout first slides the footer up and calls the
        // listener when that ends.
        notifyStateChanged(RefreshState.PullUpToLoad);
        notifyStateChanged(RefreshState.ReleaseToLoad);
        notifyStateChanged(RefreshState.LoadReleased);
        notifyStateChanged(RefreshState.Loading);
        if (mRefreshFooter != null) {
            int h = Math.max(mFooterHeight, 0);
            mRefreshFooter.onStartAnimator(this, h, h * 2);
        }
        mHandler.post(() -> {
            if (mState == RefreshState.Loading && mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    /** Ends a running load (footer told onFinish, back to None); noMoreData true marks the end of the data. */
    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        Runnable finish = () -> {
            if (isFooterState(mState)) {
                if (mRefreshFooter != null) {
                    // As with refresh, the footer's returned finish duration is not waited for
                    // here, unlike in SmartRefreshLayout.
                    mRefreshFooter.onFinish(this, success);
                }
                notifyStateChanged(RefreshState.LoadFinish);
                notifyStateChanged(RefreshState.None);
            }
            if (noMoreData) {
                setNoMoreData(true);
            }
        };
        if (delayed > 0) {
            mHandler.postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    private final class Kernel implements RefreshKernel {
        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(@NonNull RefreshState state) {
            notifyStateChanged(state);
            return this;
        }
    }
}
