/*
 * A channel post list fragment built on the base post list fragment: it creates a
 * ChannelPostListPresenter from its arguments, reports post clicks and drives an exposure reporter
 * for the visible posts. Exposure is gated by tabActive, which refreshTabVisibility recomputes
 * from the presenter's relation id and the community tab shared through the host activity's view
 * model. Scroll, fling, page-load and tab-change events reach the reporter only while that flag is
 * set. The reporter calls back into collectExposurePairs to get (post id, related model id) pairs
 * for the exposed data indices. createBlogModel must run first, since it sets presenter2 and
 * searchKeyword returns null until then.
 */
package com.rentetia.m.group.module.postlist.print

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.common.CommunityTabIndex
import unnamed.CommonEmptyViewHelper
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.ChannelBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostLabelInfoBean
import com.rentetia.m.group.module.postlist.base.BasePostListFragment
import com.rentetia.model.ModelFromType
import unnamed.AnalyticsTracker
import com.rentetia.m.group.module.postlist.print.mvpcontract.ChannelPostListPresenter
import unnamed.ChannelContract
import unnamed.CommunityExposureReporter
import unnamed.CommunityTabViewModel
import unnamed.DensityUtils2
import com.rentetia.m.group.module.postlist.base.mvpcontract.BasePostListPresenter

/**
 * 频道帖子列表Fragment
 */
class ChannelPostListFragment : BasePostListFragment(), ChannelContract.View {
    /**
     * Set in createBlogModel; searchKeyword, the filter setters and message handling read it, and
     * message handling does nothing while it is null.
     */
    var presenter2: ChannelPostListPresenter? = null
    private var channelPosition = 0
    private var lastShowTime: Long = 0

    /**
     * Resolved from the host activity, so tab state is shared with the activity's other fragments;
     * it is lazy because requireActivity needs an attached fragment.
     */
    private val tabIndexViewModel: CommunityTabViewModel by lazy {
        val hostActivity = requireActivity()
        val model: CommunityTabViewModel by hostActivity.viewModels()
        model
    }

    /** 当前 tab 是否可见，可见后才打开上报 */
    private var tabActive = false

    /**
     * Built once on first use, so the ad tab value is fixed by searchKeyword at that moment: "-2"
     * gives "2", and any other id, including null before the presenter exists, gives an empty
     * string. The fragment lifecycle is handed to the reporter.
     */
    private val exposureHelper: CommunityExposureReporter? by lazy {
        val adTab = when (searchKeyword()) {
            "-1" -> "3"
            "-2" -> "2"
            "-3" -> "1"
            else -> ""
        }
        val entrance = ModelFromType.F_POST_RELATE.v.toString()
        CommunityExposureReporter(entrance, adTab, lifecycle).apply {
            // The reporter supplies the set of exposed data indices and gets back the pairs built
            // by collectExposurePairs.
            setExposurePostIds { exposureSet -> collectExposurePairs(exposureSet) }
        }
    }

    override fun createBlogModel(type: Int, typeId: String?): BasePostListPresenter {
        // Channel position and location id default to 0 when absent, and the sort filter is
        // applied only when the "sort" argument is a CircleFilterTypeBean.
        channelPosition = arguments?.getInt("channel_position") ?: 0
        val id = arguments?.getInt("locationId") ?: 0
        var sortBean: CircleFilterTypeBean? = null
        val s = arguments?.getSerializable("sort")
        if (s is CircleFilterTypeBean) {
            sortBean = s
        }
        presenter2 = ChannelPostListPresenter(this, mRepository, 1, typeId, id).apply {
            if (sortBean != null) {
                setSortFilter(sortBean)
            }
        }
        lastShowTime = System.currentTimeMillis()
        return presenter2!!
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Observation starts only at lazy load, with this fragment as the lifecycle owner, so tab
        // changes before then are not seen here.
        tabIndexViewModel.tab.observe(this) { onTabChanged(it) }
    }

    private fun onTabChanged(tab: CommunityTabIndex?) {
        LogUtils.d("ADSDK", "Channel(${hashCode()}) tab=$tab")
        // The return value says whether the active state flipped, so while active the visible page
        // is always reported, and onPageGone fires only on the change from active to inactive.
        val tabZone = refreshTabVisibility(tab!!)
        if (tabActive) {
            exposureHelper?.pageVisibleExposure(recyclerView, true)
        } else if (tabZone) {
            exposureHelper?.onPageGone()
        }
    }

    override fun getFromType(): BlogFromType {
        return BlogFromType.FromChannel
    }

    override fun onPostOpened(postType: Int, id: String) {
        // Position is 4 for postType 0 and 6 otherwise; the report type is "1" only when the
        // relation id is "-3", else "2".
        var position = 6
        if (postType == 0) {
            position = 4
        }
        val type = if (searchKeyword() == "-3") "1" else "2"

        AnalyticsTracker.getInstance().reportPostClick(type, position.toString(), id)
    }

    override fun onPageLoaded(listSize: Int, totalCount: Int, isRefresh: Boolean, canLoadMore: Boolean) {
        // On refresh, the active state is recomputed from the current tab (TAB_COM if the view
        // model has none yet) and the exposure history is reset before the base class shows the
        // new page. Afterwards, if still active, the visible items are reported again with the
        // flag false.
        if (isRefresh) {
            val tab = tabIndexViewModel.tab.value ?: CommunityTabIndex.TAB_COM
            refreshTabVisibility(tab)
            exposureHelper?.resetExposure()
        }
        super.onPageLoaded(listSize, totalCount, isRefresh, canLoadMore)
        if (isRefresh && tabActive) {
            exposureHelper?.pageVisibleExposure(recyclerView, false)
        }
    }

    private fun collectExposurePairs(exposureSet: HashSet<Int>): ArrayList<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()
        val dataList = mAdapter.data
        val itemCount = mAdapter.itemCount
        // Adapter positions include header views, so subtracting the header count gives the data
        // index: with one header, position 3 becomes index 2, and position 0 becomes -1, which
        // getOrNull skips.
        val offset = mAdapter.headerLayoutCount

        for (i in 0 until itemCount) {
            val index = i - offset
            val item = dataList.getOrNull(index) ?: continue
            // Only items of type 0 whose data index is in the exposed set are reported.
            if (item.itemType != 0 || !exposureSet.contains(index)) continue

            val detail = item as? PostDetailInfo ?: continue
            val post = detail.post
            val hasGCode = post?.explicitGcodeInfo != null
            val hasLink = detail.widget != null
            val modelGroup = detail.modelGroup
            // A related model id is sent only for a post with no explicitGcodeInfo, no widget and
            // a non-null model group; otherwise it is empty, e.g. a post with a widget yields
            // (post id, "").
            val relatedModelId = if (hasGCode || hasLink || modelGroup == null) "" else modelGroup.id ?: ""
            list.add(Pair(post?.id ?: "", relatedModelId))
        }
        return list
    }

    /**
     * 更新 tab 可见区状态.
     */
    fun refreshTabVisibility(newTab: CommunityTabIndex): Boolean {
        // Only relation id "-3" with TAB_COM or "-2" with TAB_VIDEO is active, and any other id,
        // including null, stays inactive. The result is true on a change: "-3" moving from TAB_COM
        // to TAB_VIDEO returns true and leaves tabActive false.
        val wasActive = tabActive
        tabActive = when (searchKeyword()) {
            "-3" ->  newTab == CommunityTabIndex.TAB_COM
            "-2" -> newTab == CommunityTabIndex.TAB_VIDEO
            else -> false
        }
        return wasActive != tabActive
    }

    fun searchKeyword(): String? {
        // Null until createBlogModel has created the presenter.
        return presenter2?.currentRelationId()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        addRefreshLayoutTopMargin(com.rentetia.ui.R.dimen.line_height, com.rentetia.ui.R.color.dn_lineColor_transparent)
        // The margin view starts hidden, and onListScrolled shows it once the list has scrolled
        // away from the top.
        topMarginView?.visibility = View.GONE
        // Scroll events go to the reporter only while the tab is active.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (tabActive) exposureHelper?.onScrolled(recyclerView,dx,dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (tabActive) exposureHelper?.onScrollStateChanged(recyclerView, newState)
            }
        })
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                if (tabActive) exposureHelper?.updateFastFling(recyclerView, velocityX, velocityY)
                // Returning false leaves fling handling to the RecyclerView, so this listener only
                // observes.
                return false
            }
        }
    }

    override fun onListScrolled(recyclerView: RecyclerView, newState: Int) {
        val offset = recyclerView.computeVerticalScrollOffset()
        topMarginView?.visibility = if (offset == 0) View.GONE else View.VISIBLE
    }

    override fun receiveMessage(bundle: Bundle) {
        if (presenter2 != null) {
            // Keys are checked in the order newPost, editPost, newPostVideo, and only the first
            // one present is handled; other bundles go to the base class. With a null presenter
            // the bundle is dropped, including the base class path.
            if (bundle.containsKey("newPost")) {
                val objectPost = bundle.getSerializable("newPost")
                if (objectPost != null && objectPost is PostDetailInfo) {
                    val presenter = presenter2
                    presenter?.addPost(objectPost)
                }
            } else if (bundle.containsKey("editPost")) {
                val objectPost = bundle.getSerializable("editPost")
                if (objectPost != null && objectPost is PostDetailInfo) {
                    presenter2?.getDataList()?.apply {
                        // The first item whose post id matches gets its post, model group and
                        // group replaced, and its row is refreshed at the presenter's list index.
                        // The return then exits receiveMessage.
                        this.forEachIndexed { index, it ->
                            if (it is PostDetailInfo) {
                                if (it.post?.id == objectPost.post?.id) {
                                    it.post = objectPost.post
                                    it.modelGroup = objectPost.modelGroup
                                    it.group = objectPost.group
                                    mAdapter.notifyItemChanged(index)
                                    return
                                }
                            }
                        }
                    }
                }
            } else if (bundle.containsKey("newPostVideo")) {
                val objectPost = bundle.getSerializable("newPostVideo")
                if (objectPost != null && objectPost is PostDetailInfo) {
                    presenter2?.addPost(objectPost)
                }
            } else {
                super.receiveMessage(bundle)
            }
        }
    }

    override fun initPlaceholderView() {
        super.initPlaceholderView()
        // Only a positive "empty_padding" argument changes the placeholder, making it full width
        // with wrap-content height.
        val margin = arguments?.getInt("empty_padding") ?: 0
        if (margin > 0) {
            val placeholderView = placeholderView as CommonEmptyViewHelper?
            placeholderView?.apply {
                val param = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                getView().layoutParams = param
                // Posting waits until the placeholder has been laid out, so centerEmptyView reads
                // its measured height.
                getView().post {
                    centerEmptyView(placeholderView, margin)
                }
            }
        }
    }

    override fun ensureFooterView() {
        super.ensureFooterView()
        val tv = footerView?.findViewById<AppCompatTextView>(R.id.refreshFooterTv)
        tv?.let {
            (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Gives the footer text a 94dp bottom margin, converted to pixels.
                val length = DensityUtils2.dp2px(94f)
                bottomMargin = length
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.d("ADHidden", "channelPost ${hashCode()}-${hidden}")
        if (!hidden) {
            // lastShowTime is refreshed whenever the page becomes shown: on unhide, on resume
            // while visible, or when the hint turns visible while resumed.
            lastShowTime = System.currentTimeMillis()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint && !isHidden) lastShowTime = System.currentTimeMillis()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed){
            if (userVisibleHint) lastShowTime = System.currentTimeMillis()
        }
    }

    /**
     * Both setters call autoRefresh so the list reloads with the new criteria; before the
     * presenter exists, nothing is applied but autoRefresh is still called.
     */
    fun applyFilter(info: CircleFilterTypeBean) {
        presenter2?.setSortFilter(info)
        autoRefresh()
    }

    fun applyLabels(labelList: MutableList<PostLabelInfoBean>?) {
        presenter2?.setLabelList(labelList)
        autoRefresh()
    }

    companion object {

        /**
         * The channel id is stored as "type_id"; emptyTop and sort are stored only when non-null,
         * so the readers fall back to their defaults.
         */
        fun newInstance(
            channel: ChannelBean,
            channelPosition: Int,
            emptyTop: Int? = null,
            sort: CircleFilterTypeBean? = null
        ): ChannelPostListFragment {

            val fragment = ChannelPostListFragment()
            val bundle = Bundle()
            bundle.putString("type_id", channel.id)
            bundle.putInt("channel_position", channelPosition)
            if (emptyTop != null) {
                bundle.putInt("empty_padding", emptyTop)
            }
            if (sort != null) {
                bundle.putSerializable("sort", sort)
            }
            fragment.arguments = bundle
            return fragment

        }

        private fun centerEmptyView(t: CommonEmptyViewHelper, emptyTopHeight: Int) {
            val height = t.getView().height
            // The offset is half the gap between the requested padding and the placeholder's
            // height, e.g. padding 400 and height 200 give 100; a taller view gives a negative
            // offset.
            val moveMargin: Int = (emptyTopHeight - height) / 2
            t.setTopOffset(moveMargin)
        }
    }
}
