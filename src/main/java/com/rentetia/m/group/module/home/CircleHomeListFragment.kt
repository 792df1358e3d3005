/*
 * Shows a scrollable feed of circle posts beneath a collapsible top device area, and tracks which
 * posts are exposed while the group tab of the shared community tab view model is selected.
 * initData builds the presenter. setupAdapter wires item clicks to navigation, menus, sharing and
 * likes. prepareLoad creates or refreshes the device area before each load. onDataLoaded resets
 * and re-triggers exposure on refreshes. Scroll, fling and app bar callbacks forward animation
 * messages through dispatchMsg and feed the exposure reporter, but only while tabGroupSelected is
 * true. Activity results and EventBus events patch, delete or reload posts held in the presenter's
 * data list.
 */
package com.rentetia.m.group.module.home

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.helper.SendContentHelper
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.common.CommunityTabIndex
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.m.group.R
import com.rentetia.m.group.adapter.CircleHomeAdapter
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.CircleAdPostInfoBean
import com.rentetia.m.group.model.GroupInfoEvent
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.module.post.PostDetailActivity
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.video.view.CoverVideoView
import com.didi.drouter.annotation.Router
import com.google.android.material.appbar.AppBarLayout
import org.greenrobot.eventbus.ThreadMode
import unnamed.CircleDeviceHelper
import unnamed.CommunityExposureReporter
import unnamed.CommunityTabViewModel
import unnamed.DensityUtils2
import unnamed.FormatUtils
import unnamed.GroupPostListPresenter
import unnamed.GroupRouter
import unnamed.LoginManager
import unnamed.PicturePreviewLauncher
import unnamed.PrintActionHandler
import unnamed.RelationshipUtil
import unnamed.RouteNavigator
import unnamed.SimpleUserInfoHolder
import org.greenrobot.eventbus.Subscribe
import unnamed.Throttle
import kotlin.math.abs
import com.rentetia.baselibrary.R as baseLibR
import com.rentetia.libuser.R as libUserR

/**
 * Registered under the "/group/home" route, so it can be created through the router by path.
 */
@Router(path = "/group/home")
class CircleHomeListFragment : BaseHomeListFragment<MultiItemEntity>() {

    //广场Tab页切换，通知到该Fragment
    val tabIndexViewModel: CommunityTabViewModel by lazy {
        // Scoped to the host activity, so every fragment of that activity sees the same instance,
        // and a tab change posted there reaches this fragment's observer.
        requireActivity().viewModels<CommunityTabViewModel>().value
    }

    /**
     * Built lazily on first use and bound to this fragment's lifecycle; getExposurePosts is handed
     * over as the callback that turns exposed positions into post ids.
     */
    private val exposureHelper: CommunityExposureReporter by lazy {
        CommunityExposureReporter(ModelFromType.F_POST_RELATE.v.toString(), "3", lifecycle).also {
            it.setExposurePostIds(::getExposurePosts)
        }
    }

    /**
     * Converts exposed data indices into (postId, groupModeId) pairs. It walks every adapter
     * position and subtracts the header count, so with 1 header and itemCount 5 the indices -1..3
     * are checked. Index -1 gives null from getOrNull and is skipped. Only items of itemType 0
     * that are PostDetailInfo and whose index is in exposurePosSet are reported.
     */
    private fun getExposurePosts(exposurePosSet: HashSet<Int>): ArrayList<Pair<String, String>> {
        val result = ArrayList<Pair<String, String>>()
        val data = adapter.data
        val dataItemCount = adapter.itemCount
        val headerCount = adapter.headerLayoutCount
        for (i in 0 until dataItemCount ){
            val curDataIndex = i - headerCount
            val entry = data.getOrNull(curDataIndex)
            if (entry?.itemType == 0 && exposurePosSet.contains(curDataIndex)) {
                val postInfo = entry as? PostDetailInfo
                if (postInfo != null) {
                    val gcode = postInfo.post?.explicitGcodeInfo
                    val modelGroup = postInfo.modelGroup
                    // The group model id is reported only when the post has no explicit gcode
                    // info, has no widget, and has a model group. Otherwise it is an empty string,
                    // and a missing post id also becomes an empty string.
                    val groupModeId = if (gcode == null && postInfo.widget == null && modelGroup != null) {
                        modelGroup.id ?: ""
                    } else {
                        ""
                    }
                    val postId = postInfo.post?.id ?: ""
                    result.add(Pair(postId, groupModeId))
                }
            }

        }
        return result
    }

    private var sendContentHelper: SendContentHelper? = null
    /**
     * Created on the first prepareLoad, refreshed by later loads and by headRefresh, and destroyed
     * in onDestroyView.
     */
    private var deviceHelper: CircleDeviceHelper? = null

    /**
     * Set to the current time whenever the fragment becomes visible: on view ready, on resume, on
     * a visible hint, or on being unhidden while resumed.
     */
    private var lastVisibleTime = 0L

    /**
     * Exposed so the anonymous item listener can pass this code to openGroupDetail; results
     * returned under it are handled in onActivityResult.
     */
    fun getGroupSelectRequestCode() = REQUEST_GROUP_SELECT

    override fun initData() {
        // The presenter gets this fragment, the repository, the from type and both ids. It is
        // registered as a lifecycle observer before it is stored in presenter.
        val commPresenter = GroupPostListPresenter(
            this,
            repository,
            fromType,
            getCommonCircleId(),
            getCommonId()
        )
        addLifecycleObserver(commPresenter)
        presenter = commPresenter
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Observed with the fragment as lifecycle owner. preState keeps onPageGone to real exits:
        // GROUP to another tab calls it, another tab to a third tab does not, and a repeated GROUP
        // value re-runs visible exposure.
        tabIndexViewModel.tab.observe(this) {
            val preState = tabGroupSelected
            tabGroupSelected = it == CommunityTabIndex.TAB_GROUP
            if(tabGroupSelected){
                //进入Tab群组，触发曝光
                exposureHelper.pageVisibleExposure(recyclerView, true)
            }else if(preState != tabGroupSelected){
                //离开Tab群组
                exposureHelper.onPageGone()
            }
        }
    }

    override fun onRefreshRequested() {
        // Expands the app bar so the device area shows again. Nothing happens if the view is not
        // created yet.
        view?.findViewById<AppBarLayout>(R.id.cmAppBarLayout)?.let {
            it.setExpanded(true)
        }
    }

    override fun setVisibleState(isVisible: Boolean) {
        super.setVisibleState(isVisible)
        // Applies a refresh deferred by GroupInfoEvent once the page is visible, then clears the
        // flag so it runs only once per change. headRefresh only refreshes the device area.
        if (isVisibleToUser && groupInfoChanged) {
            headRefresh(0)
            groupInfoChanged = false
        }
    }

    /**
     * 无记录总页面无数据时，有不同的空view
     */
    override fun clearData() {
        // The empty view depends on where the list was opened: search, circle index (plain or
        // video), or anything else. Nothing is shown when placeholderView is null.
        placeholderView?.let {
            val (resId, emptyText) = when (fromType) {
                BlogFromType.FromSearch -> {
                    baseLibR.mipmap.bg_list_empty_search to baseLibR.string.text_search_list_empty
                }

                BlogFromType.FromCircleIndex, BlogFromType.FromCircleIndexVideo -> {
                    baseLibR.mipmap.m_group_ic_circle_no to R.string.m_group_text_circle_no_data_tip
                }

                else -> {
                    baseLibR.mipmap.m_group_ic_circle_no to baseLibR.string.text_tag_list_empty
                }
            }
            it.showEmpty(
                resId,
                text = getString(emptyText)
            )
        }
    }

    /**
     * True from the first drag until the next idle state, so animStart and animReset are each sent
     * once per gesture. Settling does not change it, so a fling after a drag stays within one
     * gesture.
     */
    private var scrolling = false
    /**
     * Gates every exposure call. It is set by the tab observer and re-read from the view model on
     * each refresh.
     */
    private var tabGroupSelected = false
    override fun onDataLoaded(
        index: Int,
        len: Int,
        isRefresh: Boolean,
        hasMore: Boolean
    ) {
        // On a refresh the tab state is re-read and the exposure records are cleared before super
        // handles the new data, so reloaded posts can be reported again.
        if(isRefresh){
            tabGroupSelected = tabIndexViewModel.tab.value == CommunityTabIndex.TAB_GROUP
            //刷新时重置曝光记录
            exposureHelper.resetExposure()
        }
        super.onDataLoaded(index, len, isRefresh, hasMore)
        // Runs after super.onDataLoaded, so exposure is measured after the base class has handled
        // the load, and only when the group tab is selected.
        if(isRefresh && tabGroupSelected){
            exposureHelper.pageVisibleExposure(recyclerView, false)
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        lastVisibleTime = System.currentTimeMillis()
        val appBar = view.findViewById<AppBarLayout>(R.id.cmAppBarLayout)
        appBar?.addOnOffsetChangedListener(
            object : AppBarLayout.OnOffsetChangedListener {

                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    appBarLayout?.let {
                        // Title alpha is the collapsed fraction of the app bar. With
                        // totalScrollRange 200, an offset of -50 gives 0.25, and -250 is clamped
                        // to 1.
                        val offset = abs(verticalOffset).toFloat()
                        val alpha =
                            if (offset > it.totalScrollRange) 1f else offset / it.totalScrollRange

                        val bundle =
                            bundleOf("titleAlpha" to alpha)
                        dispatchMsg(bundle)
                    }
                }
            })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (scrolling) {
                            scrolling = false
                            val bundle = bundleOf("animReset" to true)
                            dispatchMsg(bundle)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if (!scrolling) {
                            scrolling = true
                            val bundle =
                                bundleOf("animStart" to true)
                            dispatchMsg(bundle)
                        }
                    }
                }
                // Exposure tracking is fed even on states that send no animation message, but only
                // while the group tab is selected.
                if(tabGroupSelected){
                    exposureHelper.onScrollStateChanged(recyclerView, newState)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(tabGroupSelected){
                    exposureHelper.onScrolled(recyclerView, dx, dy)
                }
            }
        })

        // Returning false lets RecyclerView run its own fling; this listener only reports the
        // velocity to the exposure helper.
        recyclerView.onFlingListener = object: RecyclerView.OnFlingListener(){
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                if(tabGroupSelected){
                    exposureHelper.updateFastFling(recyclerView, velocityX, velocityY)
                }
                return false
            }
        }
    }

    override fun dispatchMsg(bundle: Bundle) {
        // Stamps the bundle with this instance's hash code so receivers can tell which fragment
        // sent it. Nothing is sent when getMsgDispatcher() returns null.
        bundle.putInt("hashCode", hashCode())
        getMsgDispatcher()?.dispatchMsg(bundle)
    }

    /**
     * 头部刷新时，这里只刷新顶部设备区域
     */
    override fun headRefresh(index: Int) {
        // Overrides the head refresh so only the device area reloads; the post list is left
        // untouched and index is ignored.
        deviceHelper?.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Edit result: finds the first item in the presenter list whose post id matches and copies
        // post, group and modelGroup into it. That list index is then passed to notifyItemChanged;
        // if no item matches, nothing is notified.
        if (RC_EDIT_POST == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                (data.getSerializableExtra("editPost") as? PostDetailInfo)?.let {
                    val post = it.post
                    if (null != post) {
                        val data = presenter.getDataList()
                        var position = -1

                        for (i in data.indices) {
                            val item = data[i]
                            if (item is PostDetailInfo) {
                                val postItem = item.post
                                if (postItem?.id == post.id) {
                                    item.post = post
                                    item.group = it.group
                                    item.modelGroup = it.modelGroup
                                    position = i
                                    break
                                }
                            }
                        }

                        if (-1 != position) {
                            adapter.notifyItemChanged(position)
                        }
                    }
                }
            }
        } else if (REQUEST_GROUP_SELECT == requestCode) {
            // A selected group updates the group model, while a switch or join clears it. Each
            // branch returns early when the intent or its "aRouterModelInfo" extra is missing or
            // of another type.
            if (RESULT_GROUP_SELECTED == resultCode) {
                val data = data ?: return
                val group =
                    data.getSerializableExtra("aRouterModelInfo") as? GroupModelSimpleBean<SimpleUserInfo>
                        ?: return
                (presenter as GroupPostListPresenter).onGroupModelUpdated(group)
            } else if (RESULT_GROUP_SWITCH == resultCode || RESULT_GROUP_JOIN == resultCode) {
                val data = data ?: return
                val group =
                    data.getSerializableExtra("aRouterModelInfo") as? GroupModelSimpleBean<SimpleUserInfo>
                        ?: return
                (presenter as GroupPostListPresenter).onGroupModelCleared(group)
            }
        } else if(1111 == requestCode){
            if(Activity.RESULT_OK == resultCode && data != null){
                val postInfo = data.getSerializableExtra("postInfo") as? PostInfoBean ?: return
                if(data.getBooleanExtra("postDelete",false)){
                    //接收详情页反馈的数据，并且删除一个帖子
                    presenter.deletePost(postInfo.id)
                }else{
                    //接收详情页反馈的数据
                    presenter.updatePost(postInfo)
                }
            }
        } else {
            // Unmatched request codes are left to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        // Helpers are released before super.onDestroyView runs.
        sendContentHelper?.release()
        deviceHelper?.destroy()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Counts as visible only when resumed, hinted visible and not hidden; onResume and
        // setUserVisibleHint check the same conditions from their side.
        if (isResumed && userVisibleHint && !hidden) {
            lastVisibleTime = System.currentTimeMillis()
        }
    }

    /**
     * 群信息是否变动过
     */
    private var groupInfoChanged = false

    /**
     * 群信息变更后做标记，页面可见时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupInfoEvent) {
        // Only marks the change; the refresh waits until setVisibleState sees the page visible.
        groupInfoChanged = true
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint && !isHidden) {
            lastVisibleTime = System.currentTimeMillis()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed && userVisibleHint) {
            lastVisibleTime = System.currentTimeMillis()
        }
    }

    /**
     * Flips the like state on the model right away, before presenter.likePost is called. The count
     * cannot go below zero: a liked post showing 0 drops to -1 and is reset to 0.
     */
    override fun togglePostLikeState(post: PostInfoBean, position: Int, isAnim: Boolean) {
        if (post.isLike) {
            post.isLike = false
            post.likeNumber--
            if (post.likeNumber < 0) {
                post.likeNumber = 0
            }
        } else {
            post.isLike = true
            post.likeNumber++
        }
        // Only a view holder bound at that position is updated directly; the text is blank for
        // zero likes, and the color follows the like state.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        viewHolder?.itemView?.let {
            val likeView = it.findViewById<SVGLikeView>(R.id.likeView)
            likeView.setLikeState(post.isLike, isAnim)
            val likeNumView = it.findViewById<AppCompatTextView>(R.id.likeNumTv)
            likeNumView?.text = if (post.likeNumber <= 0) "" else FormatUtils.formatCount(post.likeNumber)

            val likeNumTv = it.findViewById<AppCompatTextView>(R.id.likeNumTv)
            likeNumTv?.let {
                val tx = if (post.likeNumber <= 0) "" else FormatUtils.formatCount(post.likeNumber)
                likeNumTv.text = tx
                val color = if (post.isLike) com.rentetia.ui.R.color.c_FF3764 else com.rentetia.ui.R.color.c666666
                likeNumTv.setTextColor(ContextCompat.getColor(requireContext(), color))
            }
        }
    }

    override fun setupAdapter() {
        initPlaceholderView()
        // The adapter is built on the presenter's data list, so index-based updates elsewhere use
        // the presenter's indices.
        val adapter = CircleHomeAdapter(presenter.getDataList())
        adapter.setEmptyView(placeholderView?.getView())
        adapter.setFromType(fromType)
        if (BlogFromType.FromSearch == fromType)
            // The keyword is set only for search lists; commonId is used as that keyword.
            adapter.setKeyword(commonId)

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position)
            // Clicks return early when Throttle.tryAcquire() fails, and only the circlePostLayout
            // child of a PostDetailInfo item opens the detail page.
            if (!Throttle.tryAcquire()) return@setOnItemChildClickListener
            if (data != null && R.id.circlePostLayout == view.id) {
                if (data is PostDetailInfo) {
                    //跳转帖子详情
                    val videoView = view.findViewById<CoverVideoView>(R.id.mediaVideoLayout)
                    // Passes whether the cover video is playing and its current play time, using 0
                    // when the video view is absent.
                    PostDetailActivity.launch(this@CircleHomeListFragment, data, 1111,
                        5, videoView?.isPlaying(), videoView?.mCurrentPlayTime ?: 0L, senSorType = "3")
                }
            }
        }
        adapter.setListener(object : PrintActionHandler(requireContext(), lifecycle, childFragmentManager) {
            override fun onPostClick(
                position: Int,
                postInfoBean: MultiItemEntity,
                groupModel: GroupModelSimpleBean<SimpleUserInfo>?
            ) {
                postInfoBean as PostInfoBean
                // A post counts as the user's own when its author id equals the logged-in user id;
                // this decides which item menu or share options are offered.
                val myPost = postInfoBean.authorUserId == LoginConstant.getLoginTokenInfo()?.userId
                showItemMenu(myPost, postInfoBean, groupModel)
            }

            override fun onUserClick(position: Int, userInfo: SimpleUserInfo) {
                GroupRouter.openUserProfile(getHostContext(), userInfo)
            }

            override fun onShareClick(position: Int, postInfoBean: MultiItemEntity) {
                postInfoBean as PostInfoBean
                val myPost = postInfoBean.authorUserId == LoginConstant.getLoginTokenInfo()?.userId
                requestShare(myPost, postInfoBean)
            }

            override fun onAdClick(position: Int, ad: CircleAdPostInfoBean) {}

            override fun onGroupClick(groupModel: GroupModelSimpleBean<SimpleUserInfo>) {
                RouteNavigator.openGroupDetail(
                    this@CircleHomeListFragment,
                    groupModel.id,
                    false,
                    getGroupSelectRequestCode(),
                    ModelFromType.F_POST_RELATE.v
                )
            }

            override fun onCommentClick(
                position: Int,
                postDetail: PostDetailInfo,
                mediaPlay: Boolean,
                currentPlayTime: Long
            ) {
                //跳转帖子详情
                PostDetailActivity.launch(
                    this@CircleHomeListFragment,
                    postDetail,
                    1111,
                    5,
                    mediaPlay, currentPlayTime, true, senSorType = "3"
                )
            }

            override fun onImageClick(index: Int, list: List<String>) {
                PicturePreviewLauncher.openPreview(index, list, getHostContext(), canDownload = true)
            }

            override fun onLikeClick(position: Int, postInfoBean: MultiItemEntity) {
                // Checks run in order: login, then item type, then block relation, shown as a
                // toast. Only after all of them pass does the local toggle run and the request go
                // out.
                if (!LoginManager.ensureLoggedIn(this@CircleHomeListFragment, 3)) return
                if (postInfoBean !is PostInfoBean) return
                val authorUserInfo = postInfoBean.authorUserInfo
                if (RelationshipUtil.isBlockRelation(authorUserInfo?.blackRelationship ?: 0)) {
                    showToast(libUserR.string.lib_user_tips_have_been_blocked)
                    return
                }
                togglePostLikeState(postInfoBean, position, true)
                presenter.likePost(postInfoBean, position)
            }
        })
        setAdapter(adapter)
        // The decoration is added only when none is present, so calling setupAdapter again does
        // not stack spacing or background painting.
        if (recyclerView.itemDecorationCount <= 0) {
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val postion = parent.getChildAdapterPosition(view)
                    // Only adapter position 0 gets an 8dp top gap; every other item gets zero
                    // offsets.
                    if (postion == 0) {
                        //首个条目顶部留出8dp间距
                        outRect.set(0, DensityUtils2.dp(8f), 0, 0)
                    } else {
                        outRect.set(0, 0, 0, 0)
                    }
                }

                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    // Fills the whole canvas with the list background before items draw, so the
                    // gaps left by the offsets show that color.
                    c.drawColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.dn_F1F3F8_0A0B0D))
                    super.onDraw(c, parent, state)
                }
            }
            )
        }
    }

    override fun prepareLoad() {
        //首次创建顶部设备区域，之后只刷新
        if (deviceHelper == null) {
            deviceHelper = CircleDeviceHelper(
                this,
                view?.findViewById<ConstraintLayout>(R.id.cmDeviceCl)
            )
        } else {
            deviceHelper?.refresh()
        }
        // Turns off the adapter's empty view before loading.
        adapter.isUseEmpty(false)
    }

    /**
     * 登录状态变化时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Login always reloads the list; logout reloads only when the event's params equal
        // LoginOpenModeEnum.SPECIAL.
        when (event.eventType) {
            LoginEvent.LOGIN -> {
                presenter.refresh()
            }

            LoginEvent.LOGIN_OUT -> {
                if (event.params is LoginOpenModeEnum && event.params == LoginOpenModeEnum.SPECIAL) {
                    presenter.refresh()
                }
            }
            else -> {}
        }
    }

    /**
     * 刷新用户关注关系
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SimpleUserInfoHolder) {
        // position counts every item, not just posts, so it stays equal to the index in the
        // presenter list. Only posts whose author equals the event's user and whose relationship
        // differs get the new relationship, and that index is passed to onItemRangeInserted.
        val data = presenter.getDataList()
        var position = 0
        for (item in data) {
            if (item is PostDetailInfo) {
                item.post?.let {
                    val authorUserInfo = it.authorUserInfo
                    if (null != authorUserInfo && authorUserInfo == event.userInfo
                        && authorUserInfo.relationship != event.userInfo.relationship
                    ) {
                        authorUserInfo.relationship = event.userInfo.relationship
                        onItemRangeInserted(position, 1)
                    }
                }
            }
            position++
        }
    }

    /**
     * Request and result codes compared in onActivityResult; REQUEST_GROUP_SELECT is also the
     * request code for the group detail launch.
     */
    private val REQUEST_GROUP_SELECT = 100
    private val RESULT_GROUP_SELECTED = 102

    private val RESULT_GROUP_JOIN = 103

    private val RESULT_GROUP_SWITCH = 104

    private val RC_EDIT_POST = 12199

}
