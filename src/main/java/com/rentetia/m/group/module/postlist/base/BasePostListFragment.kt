/*
 * Shows a paged list of posts for subclasses, which supply the presenter through createBlogModel,
 * and redraws rows when that presenter reports loads, failures, likes, removals and updates.
 * onCreate builds the repository and the presenter. createAdapter then wraps
 * presenter.getDataList() in a CircleHomeAdapter and stores it in mAdapter. onViewReady binds that
 * adapter, adds the scroll listener and registers for EventBus, and onDestroyView undoes this and
 * destroys the presenter. Visibility is tracked from resume state, userVisibleHint, hidden state
 * and "pageVisible" messages; while visible, each idle scroll posts a VisibleRangeReporter that
 * tells the adapter which rows are on screen. Row clicks go through PostListAdapterListener to the
 * menu, share, like and detail actions, and results return through onActivityResult.
 */
package com.rentetia.m.group.module.postlist.base

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.libuser.common.LoginConstant
import unnamed.GroupRouter
import unnamed.LoginManager
import unnamed.PicturePreviewLauncher
import unnamed.PrintActionHandler
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.events.DateUpdateActionEvent
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.events.UpdateActionEnum
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.adapter.BaseHomeAdapter
import com.rentetia.m.group.adapter.CircleHomeAdapter
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.module.post.PostDetailActivity
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.ui.R as UiR
import com.rentetia.video.view.CoverVideoView
import com.didi.drouter.annotation.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityCallbackManager
import unnamed.BasePresenter
import unnamed.BooleanFlag
import unnamed.BottomListDialog
import unnamed.CircleRepository
import unnamed.MessageDialog2 as CommonDialog
import unnamed.FormatUtils
import unnamed.JumpRouter
import unnamed.ModelChooser
import com.rentetia.m.group.module.postlist.base.mvpcontract.BasePostListPresenter
import unnamed.PostListContract
import unnamed.PostActionPresenter
import unnamed.ResultCallback2
import unnamed.PosterShareDialog2
import unnamed.ShareActions
import unnamed.RouteNavigator
import unnamed.ShareCallback3
import unnamed.SharePayloadProvider
import unnamed.SharePosterDialog
import unnamed.ShareResultHandler
import unnamed.SimpleUserInfoHolder
import unnamed.Throttle

/**
 * desc     : 帖子列表的基类
 */
@Router(path = "/group/base/postList")
abstract class BasePostListFragment : BaseCommonListFragment(), PostListContract.View {
    /**
     * Request code for the group page opened from onGroupClick; onActivityResult matches it and
     * then checks the three result codes below.
     */
    val requestCodeGroup = 100

    /**
     * Of the three result codes, only this one is handled when data is null; that case reads
     * nothing and changes nothing. The update and remove codes need data to be non-null.
     */
    val resultCodeModelAdd = 102

    val resultCodeModelUpdate = 103

    val resultCodeModelRemove = 104

    /**
     * True from the first drag until the next idle state, so each scroll gesture posts one
     * "animStart" and one "animReset" event.
     */
    private var isAnimating = false

    /**
     * 初始化请求对象
     */
    lateinit var presenter: BasePostListPresenter

    /**
     * 创建一个请求对象
     */
    abstract fun createBlogModel(type: Int, typeId: String?): BasePostListPresenter

    /**
     * 数据仓库
     */
    lateinit var mRepository: CircleRepository

    /**
     * 帖子列表适配器
     */
    lateinit var mAdapter: BaseHomeAdapter

    private var dialog: CommonDialog? = null

    /**
     * Built on the first getSharePanel call and reused afterwards; setPostInfo points it at the
     * post being acted on.
     */
    private var sharePanel: PostActionPresenter? = null

    /**
     * Built on the first getPosterHelper call. onCameraOpen forwards a permission grant only when
     * the request code matches this helper's own.
     */
    private var postHelper: ShareActions<PostInfoBean>? = null

    /**
     * The post whose model menu is open. Chooser callbacks find the row by matching this id, so
     * the row index is looked up when the callback runs.
     */
    private var currentPost: PostInfoBean? = null

    val modelChooser: ModelChooser by lazy { ModelChooser() }

    /**
     * 请求结果成功之后要做的事情
     */
    override fun onPageLoaded(index: Int, len: Int, clearList: Boolean, isMore: Boolean) {
        // onViewReady turns the empty view off, so it can only appear once a page has loaded or
        // failed.
        setEmptyViewShown(true)
        // A clearing load replaces the list: the placeholder is set to the empty-circle message
        // and a "refresh" bundle is sent to the dispatcher.
        if (clearList) {
            placeholderView?.showEmpty(
                emptyIcon = BaseR.mipmap.m_group_ic_circle_no,
                text = getString(BaseR.string.text_tag_list_empty)
            )
            getMsgDispatcher()?.dispatch(Bundle().apply { putString("refresh", "") })
        }
        updateListData(index, len, clearList, isMore)
        // The visible-range report is scheduled only after a clearing load that returned rows. A
        // load with 0 rows or a next-page load schedules nothing.
        if (clearList && len > 0) {
            scheduleVideoPlay()
        }
    }

    /**
     * 请求错误之后要做的事情
     */
    override fun onLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        setEmptyViewShown(true)
        finishLoading(isRefresh)
        // The toast shows on every failure. The error view replaces the list only when a refresh
        // fails and the adapter holds no rows; otherwise the rows already shown stay.
        showToast(
            RetrofitThrowable.resolveErrorMessage(
                errorCode,
                errorMsg
            )
        )
        if (isRefresh && mAdapter.data.isEmpty()) showErrorView(errorCode, errorMsg)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 没有更多数据时刷新列表
     */
    override fun onLoadMoreEnd(len: Int) {
        // mAdapter and recyclerView belong to the view, so nothing is touched once it is gone.
        if (isViewDestroyed()) {
            return
        }
        finishLoadingWithPaging(false, false)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 数据重置后刷新列表并回到顶部
     */
    override fun notifyItemRangeInserted(index: Int, len: Int) {
        // index and len are ignored: the whole list is redrawn and scrolled back to the first
        // position.
        mAdapter.notifyDataSetChanged()
        recyclerView.scrollToPosition(0)
    }

    /**
     * 当帖子的点赞状态发生变化,更新帖子状态
     */
    override fun onLikeResult(postInfo: PostInfoBean, position: Int, isAnim: Boolean) {
        // Flips the like state locally. onLikeClick calls this before the request is sent. The
        // count is clamped at 0: an unlike on a post with likeNumber 0 leaves 0, not -1.
        if (postInfo.isLike) {
            postInfo.isLike = false
            postInfo.likeNumber--
            if (postInfo.likeNumber < 0) postInfo.likeNumber = 0
        } else {
            postInfo.isLike = true
            postInfo.likeNumber ++
        }
        // Only the on-screen holder is updated here. A row that is off screen gets no view change
        // from this method.
        recyclerView.findViewHolderForAdapterPosition(position)?.apply {
            itemView?.apply {
                findViewById<SVGLikeView>(R.id.likeView).setLikeState(postInfo.isLike, isAnim)
                findViewById<AppCompatTextView>(R.id.likeNumTv)?.apply {
                    // A count of 0 shows empty text instead of a number, so an unlike from 1
                    // clears the label.
                    text = if (postInfo.likeNumber <= 0)
                        ""
                    else
                        FormatUtils.formatCount(postInfo.likeNumber)
                    setTextColor(
                        ContextCompat.getColor(
                            if (postInfo.isLike)
                                requireContext()
                            else
                                requireContext(),
                            if (postInfo.isLike) UiR.color.c_FF3764 else UiR.color.c666666
                        )
                    )
                }
            }
        }
    }

    /**
     * 通知外部帖子已删除
     */
    override fun onListSizeChanged() {
        // Tells the owner that one post was removed, using a POST_DELETE event with count 1.
        val bundle = Bundle()
        bundle.putSerializable(
            "bundleKeyDateChange",
            DateUpdateActionEvent(UpdateActionEnum.POST_DELETE, 1)
        )
        callback?.onResult(bundle)
    }

    /**
     * 刷新指定范围的帖子
     */
    override fun notifyItemRangeChanged(index: Int, len: Int) {
        LogUtils.d("CoverVideoView", "onNotifyChange like")
        // Presenter indices exclude headers, so the header count is added. With one header, index
        // 3 becomes adapter position 4.
        mAdapter.notifyItemRangeChanged(index + mAdapter.headerLayoutCount, len)
    }

    /**
     * 移除帖子后刷新列表
     */
    override fun notifyItemRangeRemoved(removeIndex: Int, len: Int) {
        // removeIndex and len are ignored; the whole list is redrawn.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 显示自定义信息
     */
    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    /**
     * 是否根据详情页返回的删除标记处理帖子
     */
    open fun isRemovePostOnDelete(): Boolean {
        // When a subclass returns false, onActivityResult skips the "postDelete" flag. It removes
        // the returned post unless isCollection is set, and updates it otherwise.
        return true
    }

    /** Where the list's posts are shown from; the rows and the more menu read it. */
    open fun getFromType(): BlogFromType = BlogFromType.FromHome

    override fun isLazyLoadEnabled() = true

    /**
     * shareHelper is created on the first lazy load. Before that, onMoreClick does nothing because
     * shareHelper is still null.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        shareHelper = createPresenterOf(mRepository)
        shareHelper?.onDismiss()
    }

    /**
     * Forwards the camera grant to the poster helper only when the request code is the one that
     * helper asked with.
     */
    override fun onCameraOpen(requestCode: Int) {
        if (postHelper != null && requestCode == postHelper?.getRequestCode()) {
            postHelper?.onPermissionGranted()
        }
    }

    /**
     * 是否显示空视图
     *
     * @param isShow 是否显示空视图
     */
    open fun setEmptyViewShown(isShow: Boolean) {
        mAdapter.isUseEmpty(isShow)
    }

    /**
     * 获取适配器
     */
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // initPlaceholderView must run first, because createEmptyView reads placeholderView. The
        // adapter wraps the presenter's own list, so presenter edits show up after the notify
        // calls.
        initPlaceholderView()
        val adapter = CircleHomeAdapter(presenter.getDataList())
        adapter.setFromType(getFromType())
        createEmptyView()?.let { adapter.setEmptyView(it) }
        createHeaderView()?.let { adapter.addHeaderView(it) }
        adapter.setOnItemChildClickListener { ada, view, position ->
            if (!Throttle.isValidClick()) return@setOnItemChildClickListener
            val item = ada.getItem(position)
            // Only a tap on the post layout of a PostDetailInfo row is handled here; other row
            // clicks reach PostListAdapterListener.
            if (item !=null && view.id == R.id.circlePostLayout && item is PostDetailInfo) {
                val advance = item.advance
                // An item with advance data opens a link. acInfo's link type and URL take
                // precedence and also trigger onActiveInfoClick; otherwise advance's own link is
                // used. Nothing opens when the link type is null.
                if (advance != null) {
                    val linkType: Int?
                    val linkUrl: String
                    if (advance.acInfo != null) {
                        linkType = advance.acInfo?.linkType
                        linkUrl = item.advance?.acInfo?.linkUrl ?: ""
                        onActiveInfoClick(position, item)
                    } else {
                        linkType = advance.linkType
                        linkUrl = item.advance?.linkUrl ?: ""
                    }
                    linkType?.let {
                        S7Helper(item)
                        JumpRouter.jump(
                            requireContext(),
                            linkType, linkUrl, -1
                        )
                    }
                }
                // 没有广告信息时跳转详情页面
                else {
                    // Without advance data the detail page opens. fromPage is -1 for relation type
                    // 3 and 4 otherwise, and senSorType is "1" only for relation id "-3".
                    val videoView = view.findViewById<CoverVideoView>(R.id.mediaVideoLayout)
                    val resizeMode = if (presenter.getRelationType() == 3) -1 else 4
                    onPostOpened(0, item.post?.id ?: "")
                    // isPlaying is true only if this row's video is playing, it is the adapter's
                    // current post, and it is not marked stopped. currentPlayTime lets the detail
                    // page carry on from the same point. Request code 1111 is handled in
                    // onActivityResult.
                    PostDetailActivity.launch(
                        any = this, postInfo = item,
                        requestCode = 1111,
                        fromPage = resizeMode,
                        isPlaying = videoView?.isPlaying() == true && adapter.getCurrentPostId() == item.post?.id && !adapter.isCurrentStopped(),
                        currentPlayTime = videoView?.mCurrentPlayTime ?: 0L,
                        senSorType = if (this.presenter.currentRelationId() == "-3") {
                            "1"
                        } else "2"
                    )
                }
            }
        }
        // mAdapter is assigned only here, so every method that uses mAdapter needs createAdapter
        // to have run.
        adapter.setListener(PostListAdapterListener(this, adapter, requireContext(), lifecycle, childFragmentManager))
        mAdapter = adapter
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    /**
     * Reports the opened item to onPostOpened as type 1, the link or advance case.
     */
    private fun S7Helper(item: PostDetailInfo) {
        onPostOpened(1, item.post?.id ?: "")
    }

    open fun createHeaderView(): View? {
        return null
    }

    open fun notifyItemChangedAt(index: Int) {
        // Adds the header count to a presenter index before redrawing, as notifyItemRangeChanged
        // does.
        mAdapter.notifyItemChanged(index + mAdapter.headerLayoutCount)
    }

    private var shareHelper: ShareCallback3? = null

    fun createPresenterOf(repository: CircleRepository): ShareCallback3 {
        // Builds the share helper from the fragment's context, so it needs an attached fragment.
        return SharePayloadProvider(requireContext(), repository)
    }

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    /**
     * 初始化上拉刷新的view和RecycleView
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Binds the adapter before any view changes and keeps the empty view hidden until the
        // first result. With itemAnimator set to null, row changes are redrawn without animation.
        mAdapter.bindToRecyclerView(recyclerView)
        setEmptyViewShown(false)
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(PostItemDecoration())
        addScrollListener()
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers run only
        // while the view exists.
        EventBus.getDefault().register(this)
    }

    /**
     * Hook for subclasses, called on every scroll state change before the base handling.
     */
    open fun onListScrolled(recyclerView: RecyclerView, newState: Int) {
    }

    private fun addScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                onListScrolled(recyclerView, newState)
                // IDLE schedules the visible-range report and ends the animation pair. DRAGGING
                // starts it. SETTLING does nothing.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        scheduleVideoPlay()
                        if (isAnimating) {
                            isAnimating = false
                            postEvent(Bundle().apply { putBoolean("animReset", true) })
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if (!isAnimating) {
                            isAnimating = true
                            postEvent(Bundle().apply { putBoolean("animStart", true) })
                        }
                    }
                }
            }
        })
    }

    private var scrollReporter: VisibleRangeReporter? = null

    /**
     * Uses the main looper, so the reporter runs on the UI thread where the list and adapter are
     * touched.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reads the first and last visible adapter positions, header included, and passes them to the
     * adapter. The layout manager must be a LinearLayoutManager, or the cast throws.
     */
    class VisibleRangeReporter(val adapter: BaseHomeAdapter, val recyclerView: RecyclerView) :
        Runnable {
        override fun run() {
            val manager = (recyclerView.layoutManager as LinearLayoutManager)
            val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
            adapter.onVisibleRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition)
        }
    }

    // 列表停止滚动 300ms 后上报可见范围
    private fun scheduleVideoPlay() {
        // Nothing is scheduled unless the page is visible now. A pending report is removed first,
        // so idle at 0 ms and again at 200 ms gives one run at 500 ms.
        if (isVisibleNow) {
            scrollReporter?.let { handler.removeCallbacks(it) }
            // The reporter is rebuilt only when mAdapter or recyclerView is a different instance
            // from the one it holds.
            if (scrollReporter == null || scrollReporter?.adapter !== mAdapter || scrollReporter?.recyclerView !== recyclerView) {
                scrollReporter = VisibleRangeReporter(mAdapter, recyclerView)
            }
            scrollReporter?.let { handler.postDelayed(it, 300L) }
        }
    }

    /**
     * Returns the placeholder view only while it has no parent, since an Android view can be added
     * to just one parent.
     */
    open fun createEmptyView(): View? {
        return placeholderView?.let {
            return it.getView().takeIf { view -> view.parent == null }
        }
    }

    override fun receiveMessage(bundle: Bundle) {
        // Messages that arrive before onCreate has built the presenter are dropped.
        if (!::presenter.isInitialized) {
            return
        }
        // Keys are checked in this order, and only the first key present is handled.
        if (bundle.containsKey("Action")) {
            val action = bundle.getString("Action")
            when (action) {
                "refresh" -> {
                    recyclerView.scrollToPosition(0)
                    autoRefresh()
                }
            }
        } else if (bundle.containsKey("pageVisible")) {
            // Stores page visibility, cancels a pending report if it should stop, then recomputes
            // visibility from resume, hint and hidden state.
            val pageVisible = bundle.getBoolean("pageVisible")
            LogUtils.d("##### search full $pageVisible")
            isPageVisible = pageVisible
            checkPostHelperDismiss()
            setVisibleState(isResumed && userVisibleHint && !isHidden)
        } else if (bundle.containsKey("keyword")) {
            // A null keyword ends handling. Otherwise the presenter filters, the adapter stores
            // the keyword, and a refresh starts.
            val keyword = bundle.getString("keyword") ?: return
            filterByKeyword(keyword)
            mAdapter.setKeyword(keyword)
            refreshLayout?.autoRefresh()
        } else if (bundle.containsKey("newPost")) {
            // The serializable value is cast directly, so it must be a PostDetailInfo or the cast
            // throws; "newPostList" likewise needs an ArrayList.
            presenter.addPost(bundle.getSerializable("newPost") as PostDetailInfo)
        } else if (bundle.containsKey("newPostList")) {
            presenter.addPosts(bundle.getSerializable("newPostList") as ArrayList<PostDetailInfo>)
        } else if (bundle.containsKey("update")) {
            bundle.getSerializable("update")?.let { presenter.onItemUpdated(it) }
        } else if (bundle.containsKey("delete")) {
            bundle.getSerializable("delete")?.let { presenter.onItemDeleted(it) }
        }
    }

    /**
     * True only while setVisibleState last got true and the page is visible; scheduleVideoPlay
     * checks it.
     */
    private var isVisibleNow = false

    private var isPageVisible = true
    open fun setVisibleState(isVisible: Boolean) {
        // The page flag can veto visibility: for example, isVisible true with isPageVisible false
        // gives false and reports onInvisible for this fragment's hashCode.
        isVisibleNow = isVisible && isPageVisible
        if (isVisibleNow) {
            ActivityCallbackManager.onVisible(hashCode())
        } else {
            ActivityCallbackManager.onInvisible(hashCode())
        }
    }

    /**
     * 对当前展示的数据做一个筛选，根据keyword
     */
    open fun filterByKeyword(keyWord: String) {
        this.presenter.setKeyword(keyWord)
    }

    /**
     * 帖列表主动调用刷新
     */
    open fun autoRefresh() {
        refreshLayout?.autoRefresh()
    }

    override fun postEvent(bundle: Bundle) {
        // Each outgoing event is tagged with "action_status" and this fragment's hashCode, so
        // receivers can tell which list sent it.
        bundle.putString("action_status", "")
        bundle.putInt("hashCode", hashCode())
        getMsgDispatcher()?.dispatch(bundle)
    }

    companion object

    fun getSharePanel(postInfo: PostInfoBean): PostActionPresenter? {
        // The panel is made once, added as a lifecycle observer once, and given the loading
        // dialog. Later calls only change its post.
        if (sharePanel == null) {
            val panel = PostActionPresenter(mRepository, this)
            addLifecycleObserver(panel)
            panel.setLoadingDialog(getLoadingDialog())
            sharePanel = panel
            panel.setListener(object : PostActionPresenter.ActionListener {
                // For a hidden or deleted post, the id is removed from the presenter list; a null
                // id is ignored. A delete also dispatches an "action_status" bundle.
                override fun onPostHidden(mId: String?) {
                    presenter.removePost(mId ?: return)
                }

                override fun onViewPost(share: ShareParamBean?, postInfoBean: PostInfoBean?) {
                    if (share != null && postInfoBean != null) {
                        // The poster opens only when both the share data and the post are present.
                        getPosterHelper()?.sharePoster(share, postInfoBean)
                    }
                }

                override fun onRemovedFromCircle(mId: String?) {
                }

                override fun onPostDeleted(mId: String?) {
                    presenter.removePost(mId ?: return)
                    getMsgDispatcher()?.dispatch(Bundle().apply { putString("action_status", "") })
                }
            })
        }
        sharePanel?.setPostInfo(postInfo)
        return sharePanel
    }

    private fun getPosterHelper(): ShareActions<PostInfoBean>? {
        // The poster helper asks for the camera through the fragment; the grant comes back through
        // onCameraOpen.
        if (postHelper == null) {
            postHelper = SharePosterDialog(requireActivity(), object : PosterShareDialog2.PermissionCallback {
                override fun onRequest(requestCode: Int) {
                    this@BasePostListFragment.requestCameraPermission(requestCode)
                }
            })
        }
        return postHelper
    }

    fun showMoreDialog(
        isMine: Boolean,
        position: Int,
        postInfoBean: PostInfoBean,
        groupModel: GroupModelSimpleBean<SimpleUserInfo>?
    ) {
        // The author gets edit (0) and delete (-1), plus about-tag (1) at the front when mediaType
        // is not 4 and there is no group model. Anyone else gets report (2). For example, an own
        // photo post with no group gives [1, 0, -1].
        val list = ArrayList<LibDialogCommonItemBean>()
        if (isMine) {
            list.add(LibDialogCommonItemBean(id = 0, name = resources.getString(BaseR.string.text_edit)))
            list.add(LibDialogCommonItemBean(id = -1, name = resources.getString(BaseR.string.text_del)))
            if (postInfoBean.mediaType != 4 && groupModel == null) {
                list.add(0, LibDialogCommonItemBean(id = 1, name = resources.getString(BaseR.string.m_group_about_tag)))
            }
        } else {
            list.add(LibDialogCommonItemBean(id = 2, name = resources.getString(BaseR.string.m_comment_report)))
        }
        if (getFromType() != BlogFromType.FromChannel) {
            val type = BlogFromType.No
        }
        val listDialog = BottomListDialog(requireActivity())
        listDialog.setCancelClickListener { _, _ -> }
        listDialog.show(list) { dialogInterface, which ->
            dialogInterface.dismiss()
            // Handling dispatches on the item's id, not its index, because inserting the about-tag
            // item shifts the indices.
            when (list[which].id) {
                -2 -> {
                    // Copies the model group and gcode fields of the chosen post onto the matching
                    // row, then redraws that row.
                    currentPost = postInfoBean
                    modelChooser.chooseModel(
                        requireActivity(),
                        postInfoBean.id,
                        groupModel?.id,
                        groupModel?.name
                    ) { realPost ->
                        val indexedValue = presenter.getDataList().withIndex()
                            .firstOrNull { it.value.post?.id == currentPost?.id }
                        if (indexedValue != null) {
                            indexedValue.value.modelGroup = realPost.modelGroup
                            indexedValue.value.post?.modelGroupId =
                                realPost.modelGroup?.id ?: ""
                            indexedValue.value.post?.gcodeInfo = realPost.post?.gcodeInfo
                            indexedValue.value.post?.explicitGcodeInfo =
                                realPost.post?.explicitGcodeInfo
                            notifyItemChangedAt(indexedValue.index)
                        }
                    }
                }

                -1 -> getSharePanel(postInfoBean)?.showDeleteConfirm(postInfoBean.id)

                // Editing: mediaType 4 opens the work editor with request 12199, status 1 only
                // shows a toast, and any other post opens the feed editor with a callback.
                0 -> if (isMine) {
                    val bundle = Bundle()
                    bundle.putSerializable("id", postInfoBean.id)
                    if (postInfoBean.mediaType == 4) {
                        RouteNavigator.openWorkEditById(requireContext(), postInfoBean.id, 12199)
                    } else if (postInfoBean.status == 1) {
                        showToast(getString(R.string.m_group_no_edit))
                    } else {
                        RouteNavigator.build("/group/feed").putExtras(bundle)
                            .start(requireContext(), FeedEditCallback(this, postInfoBean))
                    }
                }

                1 -> {
                    // The chosen group id is written to the matching row's post after the link
                    // dialog confirms, and then the row is redrawn.
                    currentPost = postInfoBean
                    modelChooser.pickModel(requireContext()) { group ->
                        modelChooser.showLinkModelDialog(requireActivity()) {
                            if (currentPost != null) {
                                val indexedValue = presenter.getDataList().withIndex()
                                    .firstOrNull { it.value.post?.id == currentPost?.id }
                                if (indexedValue != null) {
                                    lifecycleScope.launch {
                                        indexedValue.value.post?.modelGroupId = group.id ?: ""
                                        notifyItemChangedAt(indexedValue.index)
                                    }
                                }
                            }
                        }
                    }
                }

                // Reports the post through the shared panel, passing 1 as the second argument.
                2 -> getSharePanel(postInfoBean)?.reportPostById(postInfoBean.id, 1)
            }
        }
    }

    fun onMoreClick(isMine: Boolean, postInfoBean: PostInfoBean) {
        // Before onLazyLoad has run, shareHelper is null and this call does nothing.
        shareHelper?.share(postInfoBean, PostMoreCallback(isMine, this, postInfoBean))
    }

    fun onActiveInfoClick(position: Int, item: PostDetailInfo) {
        item.advance?.acInfo?.let {
            // Only a true result refreshes the row; the callback comes on the main thread.
            mRepository.submitActivity(it, object : ResultCallback2<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    if (result == true) notifyItemChangedAt(position)
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Share results are checked first; when the handler takes a result, no other code runs.
        if (ShareResultHandler.handleResult(requestCode, resultCode, data)) {
            return
        }
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val post = data.getSerializableExtra("postInfo")
                if (post is PostInfoBean) {
                    // For example, with isRemovePostOnDelete false, a returned post that is not a
                    // collection is removed even if "postDelete" is false.
                    if (!isRemovePostOnDelete()) {
                        if (!post.isCollection) {
                            presenter.removePost(post.id)
                        } else {
                            presenter.updatePostInfo(post)
                        }
                        return
                    }
                    if (data.getBooleanExtra("postDelete", false)) {
                        presenter.removePost(post.id)
                    } else {
                        presenter.updatePostInfo(post)
                    }
                }
            }
        } else if (requestCode == requestCodeGroup) {
            if (resultCode == resultCodeModelAdd) {
                val model = data?.getSerializableExtra("aRouterModelInfo")
                if (model is GroupModelSimpleBean<*>) {
                    // Add, update and remove results all hand the returned model to
                    // updateGroupModel.
                    presenter.updateGroupModel(model as GroupModelSimpleBean<SimpleUserInfo>)
                }
            } else if ((resultCode == resultCodeModelUpdate || resultCode == resultCodeModelRemove) && data != null) {
                val model = data.getSerializableExtra("aRouterModelInfo")
                if (model is GroupModelSimpleBean<*>) {
                    presenter.updateGroupModel(model as GroupModelSimpleBean<SimpleUserInfo>)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Repository and presenter are created before any view or adapter exists. type defaults to
        // 0, and type_id may be null.
        mRepository = CircleRepository()
        val type = arguments?.getInt("type") ?: 0
        presenter = createBlogModel(type, arguments?.getString("type_id"))
    }

    override fun onDetach() {
        // Removes a pending report so it does not run after the fragment is detached.
        scrollReporter?.let { handler.removeCallbacks(it) }
        super.onDetach()
    }


    override fun getHostContext(): Context? {
        return context
    }

    override fun onDestroyView() {
        // Teardown runs before super: callbacks are cleared, the bus is unregistered, dialogs are
        // dismissed, and the presenter is destroyed.
        ActivityCallbackManager.clear()
        EventBus.getDefault().unregister(this)
        dialog?.dismiss()
        postHelper?.dismiss()
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Visibility is recomputed only while resumed and user-visible; the other cases are
        // handled by onResume and setUserVisibleHint.
        checkPostHelperDismiss()
        if (isResumed && userVisibleHint) {
            setVisibleState(!hidden)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            // Logging in or out reloads the list. Other login events are ignored.
            LoginEvent.LOGIN, LoginEvent.LOGIN_OUT -> {
                presenter.refresh()
            }
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        // A pause marks the page invisible only if it was counted visible, that is, user-visible
        // and not hidden.
        checkPostHelperDismiss()
        if (this.userVisibleHint && !this.isHidden) {
            setVisibleState(false)
        }
    }

    override fun onResume() {
        super.onResume()
        checkPostHelperDismiss()
        // Mirrors onPause, so a resumed, user-visible page that is not hidden becomes visible
        // again.
        if (this.userVisibleHint && !this.isHidden) {
            setVisibleState(true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkPostHelperDismiss()
        // The new hint applies at once only while the fragment is resumed and not hidden.
        if (isResumed && !this.isHidden) {
            setVisibleState(isVisibleToUser)
        }
    }

    private fun checkPostHelperDismiss() {
        // Cancels the pending report when the page is not resumed, not user-visible, hidden, or
        // marked invisible by its page. isVisibleNow is not changed here.
        if (!isResumed || !userVisibleHint) {
            scrollReporter?.let { handler.removeCallbacks(it) }
        }
        if (isHidden || !isPageVisible) {
            scrollReporter?.let { handler.removeCallbacks(it) }
        }
    }

    /**
     * 打开浏览页
     * @param type 打开帖子类型 0 普通帖子 1 广告
     * @param id 帖子id
     */
    open fun onPostOpened(type: Int, id: String) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BooleanFlag) {
        // A false flag marks the current video stopped and redraws its row, so the row can show
        // the stopped state.
        if (!event.action) {
            val czAdapter = mAdapter as CircleHomeAdapter
            val currPostId = czAdapter.getCurrentPostId()
            if (!currPostId.isNullOrBlank()) {
                czAdapter.setCurrentStopped(true)
                presenter.getDataList().withIndex()
                    .find { i -> i.value.post?.id == czAdapter.getCurrentPostId() }
                    ?.let { index ->
                        notifyItemRangeChanged(index.index, 1)
                    }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SimpleUserInfoHolder) {
        // Every author equal to the event's user whose relationship differs gets the new
        // relationship, and that row is redrawn.
        presenter.getDataList().forEachIndexed { i, item ->
            if (item is PostDetailInfo) {
                item.post?.authorUserInfo?.let {
                    if (it == event.userInfo && it.relationship != event.userInfo.relationship) {
                        it.relationship = event.userInfo.relationship
                        notifyItemRangeChanged(i, 1)
                    }
                }
            }
        }
    }

    /**
     * The clicks inside the rows of a BasePostListFragment: menu, share, like, comment, author, pictures
     * and model group.
     */
    class PostListAdapterListener(
        private val fragment: BasePostListFragment,
        adapter: CircleHomeAdapter,
        context: Context, lifecycle: Lifecycle,
        manager: FragmentManager
    ) : PrintActionHandler(context, lifecycle, manager) {

        /**
         * Compares the post's author id with the logged-in user's id.
         */
        private fun isMine(post: PostInfoBean) = post.authorUserId == LoginConstant.getLoginTokenInfo()?.userId

        override fun onPostClick(position: Int, postInfoBean: MultiItemEntity, groupModel: GroupModelSimpleBean<SimpleUserInfo>?) {
            // Rows that are not PostInfoBean are ignored.
            val post = postInfoBean as? PostInfoBean ?: return
            fragment.showMoreDialog(isMine(post), position, post, groupModel)
        }

        override fun onShareClick(position: Int, postInfoBean: MultiItemEntity) {
            val post = postInfoBean as? PostInfoBean ?: return
            fragment.onMoreClick(isMine(post), post)
        }

        override fun onLikeClick(position: Int, postInfoBean: MultiItemEntity) {
            // The like needs a logged-in user; the row shows the new state before the request returns.
            if (!LoginManager.ensureLoggedIn(fragment, 3)) return
            val post = postInfoBean as? PostInfoBean ?: return
            fragment.onLikeResult(post, position, true)
            fragment.presenter.likePost(post, position)
        }

        override fun onCommentClick(position: Int, item: PostDetailInfo, isPlaying: Boolean, currentPlayTime: Long) {
            // Uses request code 1111, so the detail result is handled in onActivityResult.
            PostDetailActivity.launch(fragment, item, 1111, -1, isPlaying, currentPlayTime, true)
        }

        override fun onUserClick(position: Int, userInfo: SimpleUserInfo) {
            GroupRouter.openUserProfile(context, userInfo)
        }

        override fun onImageClick(index: Int, list: List<String>) {
            PicturePreviewLauncher.openPreview(index, list, context)
        }

        override fun onGroupClick(groupModel: GroupModelSimpleBean<SimpleUserInfo>) {
            // Opens with requestCodeGroup, so the result codes 102, 103 and 104 are handled in
            // onActivityResult.
            GroupRouter.openPostDetail(groupModel.id, fragment, fragment.requestCodeGroup)
        }
    }
}
