package unnamed

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.rentetia.baselibrary.R

/**
 * The load-more row of the app's lists: a spinner while loading, a retry text on failure and an
 * end text after the last page.
 */
class CustomLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.quick_view_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
