/*
 * Shows a paged list of posts in a RecyclerView, with the fromType argument read in onCreate
 * choosing the empty-state art, analytics codes, keyword highlighting and whether exposure
 * reporting runs. onCreate builds the repository and a BlogListPresenter. createAdapter builds a
 * CircleHomeAdapter over presenter.posts. The presenter's callbacks (onLoadComplete, onLoadError
 * and the onItems* methods) then push changes into that adapter, adding headerLayoutCount to each
 * data index. The host activity drives the fragment through receiveMessage Bundles and hears back
 * through dispatchMsg, while EventBus events patch posts in place. isShown is derived from the
 * resumed, hidden, user-visible and page-visible states, and it gates exposure reporting,
 * ActivityCallbackManager registration and the delayed visible-range check.
 */
package com.rentetia.m.group.module.postlist

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.baselibrary.events.DateUpdateActionEvent
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.events.UpdateActionEnum
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.adapter.BaseHomeAdapter
import com.rentetia.m.group.adapter.CircleHomeAdapter
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.CircleAdPostInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.module.post.PostDetailActivity
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.video.view.CoverVideoView
import com.didi.drouter.annotation.Router
import com.didi.drouter.router.RouterCallback
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityCallbackManager
import unnamed.AnthologyHeaderController
import unnamed.AnalyticsTracker
import unnamed.AppRouter
import unnamed.BaseListPresenter
import unnamed.PosterShareDialog2
import unnamed.CircleRepository
import unnamed.CommonEmptyViewHelper
import unnamed.CommunityExposureReporter
import unnamed.CopyrightDialog
import unnamed.CountViewModel
import unnamed.DensityUtils
import org.greenrobot.eventbus.EventBus
import unnamed.FastClickUtils
import unnamed.FormatUtils
import unnamed.FreeSliceStateEvent
import unnamed.GroupPostView
import unnamed.GroupRouter
import unnamed.LazyClickListener
import unnamed.ListDialog
import unnamed.LoginManager
import unnamed.MessageReceiver
import unnamed.ModelChooser
import com.didi.drouter.api.DRouter
import unnamed.PicturePreviewLauncher
import unnamed.PostActionPresenter
import unnamed.BlogListPresenter
import unnamed.PostListView2
import unnamed.PrintActionHandler
import unnamed.RelationshipUtil
import unnamed.RouteNavigator
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SensorsTracker
import unnamed.ShareActions
import unnamed.ShareCallback3
import unnamed.SharePayloadProvider
import unnamed.SharePosterDialog
import unnamed.ShareResultHandler
import org.greenrobot.eventbus.Subscribe
import unnamed.RelationChangeEvent

/**
 * Reachable through DRouter at this path. The class is the PostListView2 the presenter calls back
 * into, and it uses recyclerView, refreshLayout, placeholderView and callback, which are not
 * declared in this class.
 */
@Router(path = "/group/postList")
class PostListFragment : BaseCommonListFragment(), PostListView2 {
    /**
     * Request code passed when onGroupClick opens a model detail page; onActivityResult matches
     * it. The three result codes below are compared against that page's resultCode:
     * resultModelSelected leads to presenter.showGroupList, and the other two lead to
     * showGroupModel.
     */
    private val requestModelSelect = 100
    private val resultModelSelected =102
    private val resultModelCleared =103
    private val resultModelRemoved =104

    /**
     * Assigned in onCreate. receiveMessage and updateVisibility return early while it is still
     * unassigned.
     */
    lateinit var presenter: GroupPostView

    override fun getListPresenter() = presenter
    /**
     * Created in onCreate and handed to the presenter, the PostActionPresenter built in
     * createSharePanel and the SharePayloadProvider built in onLazyLoad.
     */
    lateinit var mRepository: CircleRepository
    /**
     * Assigned inside createAdapter and bound to recyclerView in onViewReady, so anything touching
     * it must run after the adapter has been created.
     */
    lateinit var mAdapter: BaseHomeAdapter
    private var dialog: Dialog? = null

    /**
     * Stays FromHome unless the key_params_from argument holds a BlogFromType.
     */
    private var fromType: BlogFromType = BlogFromType.FromHome
    /**
     * In search mode this value becomes the adapter's highlight keyword in createAdapter. It is
     * also passed to the presenter and the anthology helper.
     */
    private var commonId = ""
    private var columnId = ""
    /**
     * A non-empty circleId switches the search empty-state text in showEmptyView.
     */
    private var circleId = ""
    /**
     * Built once by createSharePanel and reused for every later menu or share action. Only its
     * post info is swapped on each call.
     */
    private var sharePanel: PostActionPresenter? = null
    /**
     * Runs exposureRunnable on the main thread, so the visible-range check touches views from the
     * UI thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * 可见性runnable
     */
    private var exposureRunnable: ExposureRunnable? = null
    /**
     * Created lazily by getPostHelper. onCameraOpen forwards a permission grant to it only when
     * the request code matches its own.
     */
    private var postHelper : ShareActions<PostInfoBean>? = null
    /**
     * Stays null until onLazyLoad runs, and showPostAction silently does nothing before then.
     */
    private var actionHelper : ShareCallback3? = null
    /**
     * Set from the host's pageVisible message. isShown can be true only while this is also true.
     */
    private var isPageVisible = true
    private var isShown = false
    /**
     * Ensures animStart is sent once when dragging begins and animReset once when the list comes
     * to rest, instead of on every state change.
     */
    private var isAnimating = false

    /**
     * Remembers which post a model-link action applies to. The callbacks later find it in
     * presenter.posts by id, not by position.
     */
    private var selectedPost: PostInfoBean? = null

    /**
     * viewModels on the activity returns a Lazy, so this property holds a Lazy and callers read
     * .value. The ViewModel is scoped to the activity, so its post count is shared with whatever
     * else lives in that activity.
     */
    val countViewModel by lazy {
        requireActivity().viewModels<CountViewModel>()
    }
    /**
     * Null for the user-center list, so every use goes through ?. and no exposure is reported
     * there. Because it is lazy, fromType must already be read in onCreate before its first
     * access.
     */
    private val exposureHelper: CommunityExposureReporter? by lazy { createExposureHelper() }
    val modelChooser by lazy { ModelChooser() }
    /**
     * Captures fromType and commonId at first access, which happens in refreshData after onCreate
     * has filled them.
     */
    val listHelper by lazy { createListHelper() }

    private fun addScrollListener() {
        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A drag sends animStart once. Reaching idle sends animReset if a drag was
                // flagged, then schedules the visible-range check. Settling is not handled, so a
                // fling keeps isAnimating true until the list stops.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (isAnimating) {
                            isAnimating = false
                            val msg = Bundle().apply {
                                putBoolean("animReset", true)
                            }
                            dispatchMsg(msg)
                        }
                        scheduleScrollRunnable()
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING ->{
                        if(!isAnimating) {
                            isAnimating = true
                            dispatchMsg(Bundle().apply {
                                putBoolean("animStart", true)
                            })
                        }
                    }
                }
                // Exposure tracking follows scrolling only while the page is shown, so hidden
                // pages never report items as seen.
                if(isShown){
                    exposureHelper?.onScrollStateChanged(recyclerView,newState)
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(isShown){
                    exposureHelper?.onScrolled(recyclerView,dx,dy)
                }
            }
        })
    }

    /**
     * adapter is the same CircleHomeAdapter typed concretely to read its playback state. adapter1
     * is the generic adapter the click came from and supplies the item at adapter position i.
     */
    private fun onItemChildClick(adapter: CircleHomeAdapter, adapter1: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val item = adapter1.getItem(i)
        // FastClickUtils filters rapid repeat taps, and a null item, such as a header position, is
        // ignored.
        if (FastClickUtils.isValidClick() && item != null) {
            //审核未通过
            if (view.id == R.id.auditNoPassedLayout && item is PostDetailInfo && item.post?.status == 3) {
                val d = CopyrightDialog(
                    requireActivity(), item.post?.reason ?: "",
                    getString(com.rentetia.ui.R.string.ui_text_reason_for_rejection),
                    okText = getString(R.string.m_group_text_go_to_edit),
                    confirmListener = DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                            item.post?.let {
                                editPost(it.authorUserId == LoginConstant.loginTokenInfo?.userId, it)
                            }
                        })
                // The dialog is restyled for multi-line, left-aligned content. It is not
                // cancelable, so only its buttons close it.
                d.messageView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                d.contentView?.setTextColor(ContextCompat.getColor(d.context, com.rentetia.ui.R.color.textNormalColor))
                d.contentView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                d.contentView?.gravity = Gravity.START
                d.setButtonBackground(com.rentetia.baselibrary.R.drawable.bg_selector_btn_gradient_radius_19)
                d.setFooterHeight(DensityUtils.dp2px(38f))
                d.messageView?.isSingleLine = false
                d.setCancelable(false)
                d.setCanceledOnTouchOutside(false)
                d.show()
                return
            }
            // Tapping the post body opens the detail page with request code 1111, whose result
            // comes back through onActivityResult.
            if (view.id == R.id.circlePostLayout && item is PostDetailInfo) {//整个动弹区域
                val mediaView = view.findViewById<CoverVideoView>(R.id.mediaVideoLayout)
                // Both codes depend only on fromType. For example, FromTag gives "12" and 12,
                // FromMINE gives "6" and 7, and FromHome falls to "5" and 6.
                val recommendType = when(fromType){
                    BlogFromType.FromSearch -> "9"
                    BlogFromType.FromTag -> "12"
                    BlogFromType.FromMINE -> "6"
                    BlogFromType.FromUserCenter -> "7"
                    else -> "5"
                }
                val sourceType = when(fromType){
                    BlogFromType.FromSearch -> 10
                    BlogFromType.FromTag -> 12
                    BlogFromType.FromMINE -> 7
                    BlogFromType.FromUserCenter -> 8
                    else -> 6
                }
                val freeSlice = adapter.getCurrentPostId() == item.post?.id && !adapter.isCurrentStopped()
                // Passes the inline player's playing flag and position. When the item has no
                // mediaVideoLayout, the flag is null and the time is 0.
                PostDetailActivity.launch(
                    any = this,
                    postInfo = item,
                    requestCode = 1111,
                    fromPage = sourceType,
                    isPlaying = mediaView?.isPlaying(),
                    currentPlayTime = mediaView?.mCurrentPlayTime ?: 0L,
                    senSorType = recommendType
                )
                // The search event fires only for the FromMINE list while the presenter holds a
                // non-empty keyword.
                if(fromType == BlogFromType.FromMINE){
                    val keyword = presenter.searchKeyword
                    if(!keyword.isNullOrEmpty() && keyword.length > 0){
                        SensorsTracker.trackEvent("others_page_search","3","2")
                    }
                }
            }
        }
    }

    private fun createListHelper(): AnthologyHeaderController{
        return AnthologyHeaderController(this,fromType,commonId)
    }

    /**
     * Returns null for the user-center list. Otherwise it reports exposures tagged with
     * F_POST_RELATE and tied to this fragment's lifecycle, so it stops with the fragment.
     */
    private fun createExposureHelper(): CommunityExposureReporter? {
        if(fromType == BlogFromType.FromUserCenter){
            return null
        }
        return CommunityExposureReporter(
            ModelFromType.F_POST_RELATE.v.toString(),
            "",
            lifecycle
        ).apply {
            // Maps the set of exposed data positions to pairs of post id and model id, which the
            // reporter sends.
            setExposurePostIds { exposurePosSet ->
                val pairsR = ArrayList<Pair<String, String>>()
                val posts = mAdapter.data
                val itemCount = mAdapter.itemCount
                val childCount = mAdapter.headerLayoutCount
                // Walks every adapter position and subtracts the header count to get a data index.
                // With one header, adapter position 0 becomes -1, getOrNull returns null and it is
                // skipped. Positions past the data, such as a footer, are skipped the same way.
                repeat(itemCount) { rPosition ->
                    val position = rPosition - childCount
                    val item = posts.getOrNull(position)
                    // Only items whose itemType is 0 and that are in the exposed set are reported.
                    if (item != null && item.itemType == 0 && exposurePosSet.contains(position)) {
                        val postDetail: PostDetailInfo? = (item as? PostDetailInfo)
                        if (postDetail != null) {
                            val gCodeInfo = postDetail.post?.explicitGcodeInfo
                            // The model id is left empty when the post carries explicit gcode info
                            // or a widget. Otherwise it is the model group's id, or empty when
                            // there is none.
                            val modelId: String = if (gCodeInfo != null || postDetail.widget != null) "" else postDetail.modelGroup?.id ?: ""
                            pairsR.add((postDetail.post?.id ?: "") to modelId)
                        }
                    }
                }
                pairsR
            }
        }
    }

    /**
     * The first call builds the presenter, registers it as a lifecycle observer and gives it the
     * shared loading dialog. Every call then rebinds it to postInfo before returning it.
     */
    private fun createSharePanel(postInfo : PostInfoBean): PostActionPresenter? {
        if (sharePanel == null) {
            val panel = PostActionPresenter(mRepository, this)
            addLifecycleObserver(panel)
            panel.setLoadingDialog(getOrCreateLoadingDialog())
            sharePanel = panel
            panel.setListener(object : PostActionPresenter.ActionListener {
                // A null id returns without doing anything. Otherwise the post is removed from the
                // presenter's list and the activity receives an action_status message.
                override fun onPostDeleted(mId: String?) {
                    presenter.deletePost(mId ?: return)
                    (activity as? MessageReceiver)?.dispatchMsg(Bundle().apply {
                        putString("action_status", "")
                    })
                }

                // A null id is ignored; otherwise the id is passed to presenter.sharePost.
                override fun onPostHidden(mId: String?) {
                    presenter.sharePost(mId ?: return)
                }

                override fun onRemovedFromCircle(circleId: String?) {}

                // Needs both the share parameters and the post; if either is missing, no poster is
                // produced.
                override fun onViewPost(shareParam: ShareParamBean?, data: PostInfoBean?) {
                    val share = shareParam ?: return
                    data?.let {
                        getPostHelper()?.sharePoster(share, it)
                    }
                }

                override fun onAboutTagRequested() {
                }
            })
        }
        sharePanel?.setPostInfo(postInfo)
        return  sharePanel
    }

    private fun getPostHelper(): ShareActions<PostInfoBean>? {
        if(postHelper == null){
            // The poster dialog asks for camera permission through requestCameraPermission. The
            // grant returns through onCameraOpen, which calls onPermissionGranted on this helper.
            postHelper = SharePosterDialog(requireActivity(), object : PosterShareDialog2.PermissionCallback {
                override fun onRequest(requestCode: Int) {
                    requestCameraPermission(requestCode)
                }
            })
        }
        return postHelper
    }

    /**
     * Checks keys in a fixed order, and the first matching key ends the call. For example, a
     * Bundle carrying both pageVisible and keyword only updates visibility.
     */
    override fun receiveMessage(data: Bundle) {
        if (!::presenter.isInitialized) {
            return
        }
        // In the user-center list, a back press first goes to registered activity callbacks. The
        // activity is finished only if none of them consumed it, and control then reaches the
        // Action block below, which returns.
        if (fromType == BlogFromType.FromUserCenter) {
            when(data.getString("Action")) {
                "onBackPressed" -> {
                    if(ActivityCallbackManager.onBackPressed()){
                        return
                    }
                    activity?.finish()
                }
                else -> {}
            }
        }
        if (data.containsKey("Action")) {
            when (data.getString("Action")) {
                "refresh" -> {
                    recyclerView.scrollToPosition(0)
                    autoRefresh()
                }
                else -> {

                }
            }
            return
        }
        // Stores the host's page visibility, drops any pending range check if the page is no
        // longer fully visible, then recomputes isShown from every condition.
        if (data.containsKey("pageVisible")) {
            val pageVisible = data.getBoolean("pageVisible")
            LogUtils.d("##### search full $pageVisible")
            isPageVisible = pageVisible
            cancelScheduledScroll()
            if (isResumed && userVisibleHint && !isHidden) {
                updateVisibility(true)
            }else {
                updateVisibility(false)
            }
            return
        }
        // Acts only when the keyword differs from the presenter's. The presenter searches, the
        // adapter highlights the new text, and a pull-to-refresh reloads the list.
        if (data.containsKey("keyword")) {
            val keyword = data.getString("keyword") ?: ""
            if (presenter.searchKeyword != keyword){
                setKeyword(keyword)
                mAdapter.setKeyword(keyword)
                refreshLayout?.autoRefresh()
            }
            return
        }
        // The newPost payload must be a PostDetailInfo and newPostList an ArrayList of them.
        // update and delete payloads go to the presenter untyped.
        if (data.containsKey("newPost")) {
            presenter.showPostDetail(data.getSerializable("newPost") as PostDetailInfo)
            return
        }
        if (data.containsKey("newPostList")) {
            @Suppress("UNCHECKED_CAST")
            presenter.showPosts(data.getSerializable("newPostList") as ArrayList<PostDetailInfo>)
            return
        }
        if (data.containsKey("update")) {
            presenter.showDetail(data.getSerializable("update"))
            return
        }
        if (data.containsKey("delete")) {
            presenter.showInfo(data.getSerializable("delete"))
            return
        }
        // A new sort order resets the scroll position and reloads from the first page.
        if (data.containsKey("sort")) {
            presenter.setSort(data.getInt("sort"))
            recyclerView.scrollToPosition(0)
            autoRefresh()
            return
        }
    }

    /**
     * The empty view stays off until the first load result turns it on, so the placeholder does
     * not show before any data arrives. With the item animator removed, notifyItemChanged redraws
     * a row without a change animation.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.isUseEmpty(false)
        recyclerView.itemAnimator = null
        addScrollListener()
        // EventBus throws when the same subscriber registers twice. onCreate has already
        // registered this fragment, so the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The share payload provider needs both a context and the repository, so it is built on
        // lazy load, and onDismiss is called on it right after creation.
        actionHelper = SharePayloadProvider(requireContext(),mRepository).apply {
            onDismiss()
        }
    }

    /**
     * isShown is updated before the presenter check, so visibility is tracked even before onCreate
     * finishes. Exposure and callback registration happen only once the presenter exists.
     */
    private fun updateVisibility(visible: Boolean) {
        val old = isShown
        isShown = visible && isPageVisible
        if (!::presenter.isInitialized) {
            return
        }
        if(isShown){
            //activity callback
            ActivityCallbackManager.register(hashCode())
            exposureHelper?.pageVisibleExposure(recyclerView,true)
        }else {
            if(old){
                ActivityCallbackManager.unregister(hashCode())
                exposureHelper?.onPageGone()
            }
        }
    }

    private fun cancelScheduledScroll(){
        // A pending range check is removed only when at least one visibility condition fails.
        // While the page stays fully visible, a scheduled check still runs.
        if (!isResumed || !userVisibleHint || isHidden || !isPageVisible) {
            exposureRunnable?.let {
                mainHandler.removeCallbacks(it)
            }
        }
    }

    fun showItemMenu(isMine: Boolean,position: Int,postInfoBean: PostInfoBean, groupModel: GroupModelSimpleBean<SimpleUserInfo>?) {
        val listItems = ArrayList<LibDialogCommonItemBean>()
        // Menu ids drive the actions: 0 edits, -1 deletes, 1 links a model and 2 reports. An own
        // post that is not mediaType 4 and has no model gets the model entry in front, giving [1,
        // 0, -1]; someone else's post gets only [2].
        if (isMine) {
            //自己的动弹
            listItems.add(LibDialogCommonItemBean(0, name = resources.getString(com.rentetia.baselibrary.R.string.text_edit)))
            listItems.add(LibDialogCommonItemBean(-1, name = resources.getString(com.rentetia.baselibrary.R.string.text_del)))
            if (postInfoBean.mediaType != 4 && groupModel == null) { //gcode没有标签
                listItems.add(0, LibDialogCommonItemBean(1, name = resources.getString(com.rentetia.baselibrary.R.string.m_group_about_tag)))
            }
        } else {
            //别人的动弹
            listItems.add(LibDialogCommonItemBean(2, name = resources.getString(com.rentetia.baselibrary.R.string.m_comment_report)))
        }
        ListDialog(requireActivity()).apply {
            setOnCancelClickListener { _, _ -> }
            showItems(listItems) { dialogInterface, p ->
                dialogInterface.dismiss()
                // The action is looked up by the tapped entry's id, not by its index, so inserting
                // the model entry at index 0 does not shift the other actions.
                when(listItems[p].id) {
                    0 -> {
                        editPost(isMine, postInfoBean)
                    }
                    -1 -> {
                        createSharePanel(postInfoBean)?.showDeleteConfirm(postInfoBean.id)
                    }
                    2 -> {
                        createSharePanel(postInfoBean)?.reportPostById(postInfoBean.id,1)
                    }
                    // Remembers the post before opening the model picker, because the picker's
                    // callback, onModelSelected, finds the post again by selectedPost's id.
                    1 -> {
                        AnalyticsTracker.getInstance().trackClick("1")
                        selectedPost = postInfoBean
                        modelChooser.pickModel(requireContext()){ bean ->
                            onModelSelected(bean)
                        }
                    }
                    -2 ->{
                        AnalyticsTracker.getInstance().trackClick("2")
                        selectedPost = postInfoBean
                        modelChooser.chooseModel(requireActivity(),postInfoBean.id,groupModel?.id,groupModel?.name){
                            updatePostDetail(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the list entry whose id matches selectedPost and copies the model group, the model
     * group id and both gcode fields from realPost. It then redraws that row at its data index
     * plus the header count.
     */
    private fun updatePostDetail(realPost: PostDetailInfo){
        val pair = presenter.posts.withIndex().find {
            it.value.post?.id == selectedPost?.id
        }
        pair?.let {
            it.value.modelGroup = realPost.modelGroup
            it.value.post?.modelGroupId = realPost.modelGroup?.id ?: ""
            it.value.post?.gcodeInfo = realPost.post?.gcodeInfo
            it.value.post?.explicitGcodeInfo = realPost.post?.explicitGcodeInfo
            refreshItem(it.index + mAdapter.headerLayoutCount)
        }
    }

    /**
     * After the user confirms the link dialog, editModel runs in lifecycleScope, so it is
     * cancelled with the fragment. The local post is changed and redrawn only when the call
     * returns a non-null result.
     */
    private fun onModelSelected(bean : GroupModelSimpleBean<SimpleUserInfo>){
        modelChooser.showLinkModelDialog(requireActivity()){
            if (selectedPost != null) {
                val pair = presenter.posts.withIndex().find {
                    it.value.post?.id == selectedPost?.id
                }
                pair?.let { indexed ->
                    lifecycleScope.launch {
                        val result = modelChooser.editModel(bean.id, indexed.value.post?.id ?: "")
                        if (result != null) {
                            indexed.value.modelGroup = bean
                            indexed.value.post?.modelGroupId = bean.id
                            refreshItem(indexed.index + mAdapter.headerLayoutCount)
                        }
                    }
                }
            }
        }
    }

    /**
     * 滚动状态runnable
     */
    class ExposureRunnable(private val adapter: BaseHomeAdapter, private val recyclerView: RecyclerView) : Runnable {
        /**
         * Casts the layout manager to LinearLayoutManager, so this requires the list to use one.
         * It reports the first and last visible adapter positions, which are -1 when nothing is
         * visible.
         */
        override fun run() {
            (recyclerView.layoutManager as LinearLayoutManager).apply {
                val first = findFirstVisibleItemPosition()
                val last = findLastVisibleItemPosition()
                adapter.onVisibleRangeChanged(first,last)
            }
        }
    }
    /**
     * Works as a debounce: any pending run is removed and a new one is posted 300 ms later.
     * Several idle or load events within 300 ms therefore produce one range check, and nothing is
     * scheduled while the page is not shown.
     */
    private fun scheduleScrollRunnable() {
        if (isShown) {
            //滚动停止
            exposureRunnable?.let {
                mainHandler.removeCallbacks(it)
            }
            if (exposureRunnable == null) {
                exposureRunnable = ExposureRunnable(mAdapter, recyclerView)
            }
            exposureRunnable?.let {
                mainHandler.postDelayed(it, 300)
            }
        }
    }

    /**
     * Fetches share parameters first, and a null result opens nothing. The sheet gets items 0, 6
     * and 1, followed by 5 for the user's own post or 2 for someone else's.
     */
    fun showPostAction(isMine: Boolean,postInfoBean: PostInfoBean) {
        actionHelper?.share(postInfoBean,object : ResultCallback<ShareParamBean>{
            override fun onSuccess(t: ShareParamBean?) {
                if (t != null) {
                    val itemDataList = arrayListOf(0, 6, 1)
                    if (isMine) {
                        itemDataList.add(5)
                    } else {
                        itemDataList.add(2)
                    }
                    createSharePanel(postInfoBean)?.openShareSheet(postInfoBean.id, 1, itemDataList, t)
                }
            }
        })
    }

    /**
     * index is an adapter position, so callers add headerLayoutCount to the data index.
     */
    override fun refreshItem(index: Int){
        mAdapter.notifyItemChanged(index)
    }

    /**
     * count is not used. The footer is shown and every row rebound, and nothing happens once the
     * fragment is detached.
     */
    override fun setFooterCount(count: Int) {
        if(!isAdded){
            return
        }
        updateFooter(true, true)
        mAdapter.notifyDataSetChanged()
    }

    override fun onCameraOpen(requestCode: Int) {
        if (postHelper != null && postHelper?.getRequestCode() == requestCode) {
            postHelper?.onPermissionGranted()
        }
    }

    override fun setPostCount(count: Int) {
        if(!isAdded){
            return
        }
        // countViewModel holds a Lazy, so .value is read to reach the ViewModel whose post count
        // is shared across the activity.
        countViewModel.value.getPostCount().value = count
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    /**
     * Order matters on refresh: exposure is reset and the placeholder content is set before
     * updateListData, so an empty first page shows the right empty state. The page-visible
     * exposure pass runs only when a refresh returned items and the page is shown.
     */
    override fun onLoadComplete(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        if(!isAdded){
            return
        }
        mAdapter.isUseEmpty(true)
        if(isRefresh) {
            exposureHelper?.resetExposure()
            showEmptyView()
        }
        updateListData(index, len, isRefresh,hasMore)
        if (isRefresh && len > 0) {
            // In search mode, a refresh that found posts tells the host through a checkKwTask
            // message.
            if(fromType == BlogFromType.FromSearch) {
                dispatchMsg(Bundle().apply {
                    putString("checkKwTask", "post")
                })
            }
            scheduleScrollRunnable()
            if(isShown) {
                exposureHelper?.pageVisibleExposure(recyclerView, false)
            }
        }
        // Runs after every load, first page or later, so the recommended post is recomputed over
        // the whole accumulated list.
        selectRecommendPost()
    }

    /**
     * 内推帖子
     */
    fun selectRecommendPost(){
        // Only circle index and compilation lists pick a post to recommend. The winner has the
        // most likes, and a tie goes to the larger createTime string. For example, A with 10 likes
        // loses to B with 12, and C with 12 likes and a larger createTime then replaces B.
        if(fromType == BlogFromType.FromCircleIndex || fromType == BlogFromType.FromCompilation){
            var largestItem: PostInfoBean? = null
            presenter.posts.forEach {
                // An entry whose post is null leaves largestItem null, so the next entry takes its
                // place.
                if(largestItem == null) {
                    largestItem = it.post
                }else {
                    val largestLikeNumber = largestItem!!.likeNumber
                    val currentLikeNumber = it.post?.likeNumber ?: 0
                    if (currentLikeNumber > largestLikeNumber) {
                        largestItem = it.post
                    }else if(largestLikeNumber == currentLikeNumber){
                        if(((it.post?.createTime ?: "0").compareTo(largestItem!!.createTime)) > 0){
                            largestItem = it.post
                        }
                    }
                }
            }
            largestItem?.let {
                val bundle = Bundle().apply {
                    putSerializable("recommendPost",it)
                }
                dispatchMsg(bundle)
            }
        }
    }

    /**
     * A toast always shows the resolved error. The error view replaces the list only when a
     * refresh fails and no data is loaded, so a failed next page keeps the existing rows.
     */
    override fun onLoadError(errorCode: Int, errorMessage: String, isRefresh: Boolean) {
        mAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode,errorMessage))
        if (isRefresh && mAdapter.data.isEmpty()) {
            showErrorView(errorCode,errorMessage)
        }
        mAdapter.notifyDataSetChanged()
    }

    fun editPost(isMine: Boolean ,b: PostInfoBean) {
        // Does nothing for another user's post. mediaType 4 opens the circle editor with request
        // code 12199, status 1 stops with a toast, and all other posts open the feed editor.
        if(isMine) {
            val bundle = Bundle().apply {
                putSerializable("id",b.id)
            }
            if(b.mediaType == 4){
                RouteNavigator.openCircleEdit(requireContext(), b.id, "", 0, 12199, null)
            }else{
                if (b.status == 1) {
                    showToast(getString(R.string.m_group_no_edit))
                    return
                }
                DRouter.build("/group/feed")
                    .putExtras(bundle).start(requireContext(),object : RouterCallback.ActivityCallback(){
                        // A successful edit returns newPost, which replaces the matching entry in
                        // presenter.posts by id. The replacement happens only when that list is an
                        // ArrayList, and the row is then redrawn with the header offset.
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            if(resultCode == Activity.RESULT_OK && data != null) {
                                val newPost = (data.getSerializableExtra("newPost") as? PostDetailInfo) ?: return
                                val pair = presenter.posts.withIndex().find {
                                    it.value.post?.id == b.id
                                }
                                pair?.let {
                                    @Suppress("UNCHECKED_CAST")
                                    (presenter.posts as? ArrayList<PostDetailInfo>)?.set(it.index,newPost)
                                    refreshItem(pair.index + mAdapter.headerLayoutCount)
                                }
                            }
                        }
                    })
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The placeholder is prepared first because its top offset depends on fromType and it
        // becomes the adapter's empty view. Circle lists push it down by 80dp, and the FromMINE
        // list resets the offset.
        initPlaceholderView()
        when(fromType){
            BlogFromType.FromCircleIndex , BlogFromType.FromCircleIndexVideo -> {
                //话题 标签 空状态修改
                placeholderView?.let {
                    (it as CommonEmptyViewHelper).setTopOffset(DensityUtils.dp2px(80f))
                }
            }
            BlogFromType.FromMINE -> {
                placeholderView?.let {
                    (it as CommonEmptyViewHelper).resetTopOffset()
                }
            }
            else ->{

            }
        }
        val postInfoAdapter = CircleHomeAdapter(presenter.posts)
        postInfoAdapter.setEmptyView(placeholderView?.getView())
        postInfoAdapter.setFromType(fromType)
        // Search results highlight commonId, and the FromMINE list highlights the presenter's
        // current keyword, or nothing when it is null.
        if(fromType == BlogFromType.FromSearch) {
            postInfoAdapter.setKeyword(commonId)
        }else if(fromType == BlogFromType.FromMINE) {
            postInfoAdapter.setKeyword(presenter.searchKeyword ?: "")
        }
        postInfoAdapter.setOnItemChildClickListener { adapter, view, i -> onItemChildClick(postInfoAdapter,adapter,view,i) }
        postInfoAdapter.setListener(object : PrintActionHandler(requireContext(),lifecycle,childFragmentManager){

            override fun onAdClick(position: Int, ad: CircleAdPostInfoBean) {
            }

            // The menu treats the post as the user's own when its author id equals the logged-in
            // user's id.
            override fun onPostClick(position: Int, postInfoBean: MultiItemEntity, groupModel: GroupModelSimpleBean<SimpleUserInfo>?) {
                val postInfo = postInfoBean as PostInfoBean
                val isMine = postInfo.authorUserId == LoginConstant.loginTokenInfo?.userId
                showItemMenu(isMine,position,postInfo,groupModel)
            }

            override fun onUserClick(position: Int, userInfo: SimpleUserInfo) {
                GroupRouter.openUserProfile(context, userInfo)
            }

            override fun onShareClick(position: Int, postInfoBean: MultiItemEntity) {
                val postInfo = postInfoBean as PostInfoBean
                val isMine = postInfo.authorUserId == LoginConstant.loginTokenInfo?.userId
                showPostAction(isMine,postInfo)
            }

            override fun onGroupClick(groupModel: GroupModelSimpleBean<SimpleUserInfo>) {
                // Opens the model detail page with requestModelSelect, so its outcome returns
                // through onActivityResult.
                RouteNavigator.openModelDetail(this@PostListFragment, groupModel.id, requestModelSelect)
            }

            override fun onCommentClick(
                position: Int,
                postDetail: PostDetailInfo,
                mediaPlay: Boolean,
                currentPosition: Long
            ) {
                // Uses the same fromType mapping as a body tap, but always reports fromPage 1. It
                // passes the row's own play state instead of reading the video view.
                val recommendType = when(fromType){
                    BlogFromType.FromSearch -> "9"
                    BlogFromType.FromTag -> "12"
                    BlogFromType.FromMINE -> "6"
                    BlogFromType.FromUserCenter -> "7"
                    else -> "5"
                }
                PostDetailActivity.launch(
                    any = this@PostListFragment,
                    postInfo = postDetail,
                    requestCode = 1111,
                    fromPage = 1,
                    isPlaying = mediaPlay,
                    currentPlayTime = currentPosition,
                    senSorType = recommendType
                )
            }

            override fun onLikeClick(position: Int, postInfoBean: MultiItemEntity) {
                // Requires login, and blocked authors get a toast instead. The like state is
                // toggled on screen through updateItem before presenter.likePost runs.
                if(LoginManager.checkLogin(this@PostListFragment, 3) && postInfoBean is PostInfoBean){
                    if(RelationshipUtil.isBlocked(postInfoBean.authorUserInfo?.blackRelationship ?: 0)) {
                        showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                        return
                    }
                    updateItem(postInfoBean, position,true)
                    presenter.likePost(postInfoBean, position)
                }
            }

            override fun onImageClick(index: Int, list: List<String>) {
                PicturePreviewLauncher.openPreview(index, list, context)
            }
        })
        mAdapter = postInfoAdapter
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    fun getBasePresenter(): GroupPostView {
        return presenter
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun refreshData() {
        super.refreshData()
        // After the base refresh, the anthology header searches with the presenter's current
        // keyword.
        listHelper.searchAnthology(mAdapter, presenter.searchKeyword)
    }

    override fun autoRefresh(){
        refreshLayout?.autoRefresh()
    }

    /**
     * Adds action_status and this instance's hashCode to the caller's Bundle before sending it to
     * the host. This changes the Bundle that was passed in.
     */
    override fun dispatchMsg(bundle: Bundle) {
        bundle.apply {
            putString("action_status", "")
            putInt("hashCode",hashCode())
        }
        (activity as? MessageReceiver)?.dispatchMsg(bundle)
    }

    override fun updateItem(post: PostInfoBean, position: Int,isAnim: Boolean){
        // Toggles the like and keeps the count at zero or above. For example, a liked post showing
        // 0 goes to -1 and is then set back to 0. An unliked post gains one.
        if (post.isLike) {
            post.isLike = false
            post.likeNumber = post.likeNumber-1
            if (post.likeNumber < 0) {
                post.likeNumber = 0
            }
        } else {
            post.isLike = true
            post.likeNumber = post.likeNumber+1
        }
        // Only a row that is currently bound is updated directly. An off-screen row shows the
        // changed bean when it is next bound, and a count of 0 or less is displayed as empty text.
        recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.let {
            it.findViewById<SVGLikeView>(R.id.likeView).setLikeState(post.isLike,isAnim)
            val likeNumTv = it.findViewById<AppCompatTextView>(R.id.likeNumTv)
            likeNumTv?.let { nt  ->
                nt.text = if(post.likeNumber <= 0) "" else FormatUtils.formatCount(post.likeNumber)
                nt.setTextColor(if(post.isLike) ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_FF3764) else ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_FF999999))
            }
        }
    }

    override fun onItemsChanged(start: Int, count: Int) {
        // start and count are ignored: the whole list is rebound and scrolled to the top.
        mAdapter.notifyDataSetChanged()
        recyclerView.scrollToPosition(0)
    }

    override fun onItemsInserted(start: Int, count: Int) {
        LogUtils.d("CoverVideoView","onNotifyChange like")
        // Notifies a change, not an insertion, over count rows at start plus the header count. The
        // event handlers use this to redraw a single row.
        mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount + start,count)
    }

    override fun onItemsRemoved(start: Int, count: Int) {
        mAdapter.notifyDataSetChanged()
    }

    override fun hideLoading() {
        // Sends a post-delete update event through callback, which does nothing when no callback
        // is set.
        val bundle = Bundle().apply {
            putSerializable("bundleKeyDateChange", DateUpdateActionEvent(UpdateActionEnum.POST_DELETE, 1))
        }
        callback?.onResult(bundle)
    }

    override fun getColumnId(): String {
        return columnId
    }

    override fun getFromType(): BlogFromType {
        return fromType
    }

    override fun getHostContext(): Context? {
        return context
    }

    /*
    * 搜索结果
    */
    override fun setKeyword(keyWord: String) {
        // Only starts the presenter's search. Callers set the adapter's keyword and trigger the
        // refresh themselves.
        presenter.search(keyWord)
    }

    fun showEmptyView() {
        placeholderView?.let {
            when(fromType) {
                BlogFromType.FromCircleIndex, BlogFromType.FromCircleIndexVideo -> {
                    it.showEmpty(com.rentetia.baselibrary.R.mipmap.m_group_ic_circle_no,text = getString(R.string.m_group_text_circle_no_data_tip))
                }
                BlogFromType.FromCollect -> {
                    // In the collection list, an active keyword shows the search-empty state with
                    // no button. Otherwise a button opens the community tab and finishes this
                    // activity.
                    val hasKeyword = !presenter.searchKeyword.isNullOrEmpty() && presenter.searchKeyword!!.length > 0
                    it.showEmpty(if (hasKeyword) com.rentetia.baselibrary.R.mipmap.bg_list_empty_search else com.rentetia.baselibrary.R.mipmap.bg_list_empty_collection, text = getString(if (hasKeyword) com.rentetia.baselibrary.R.string.text_search_list_empty else R.string.m_group_collect_empty_tip))
                    if (hasKeyword) {
                        it.setButton("",View.GONE)
                    }else {
                        it.setButton(getString(com.rentetia.baselibrary.R.string.text_empty_btn_no_data_collection))
                        it.setButtonClickListener(object: LazyClickListener {
                            override fun onLazyClick(v: View) {
                                context?.let { ctx ->
                                    AppRouter.openMainTab(ctx, HomeTabIndex.TAB_COMMUNITY.index)
                                }
                                activity?.finish()
                            }
                        })
                    }
                }
                BlogFromType.FromSearch -> {
                    // A non-empty circleId selects the filtered search empty text.
                    val hasFilter = !circleId.isNullOrEmpty() && circleId.length > 0
                    val hintText = if(hasFilter){
                        getString(R.string.m_group_text_search_post_empty)
                    }else {
                        getString(com.rentetia.baselibrary.R.string.text_search_list_empty)
                    }
                    it.showEmpty(com.rentetia.baselibrary.R.mipmap.bg_list_empty_search,text = hintText)
                }
                BlogFromType.FromMINE -> {
                    it.showEmpty(com.rentetia.baselibrary.R.mipmap.m_group_ic_circle_no,text = getString(com.rentetia.baselibrary.R.string.text_post_empty_like_hole))
                }
                else -> {
                    it.showEmpty(com.rentetia.baselibrary.R.mipmap.m_group_ic_circle_no,text = getString(com.rentetia.baselibrary.R.string.text_tag_list_empty))
                }
            }
        }
        // Every list except FromMINE sends a refresh message to the host after showing its empty
        // state.
        if(fromType != BlogFromType.FromMINE) {
            (activity as? MessageReceiver)?.dispatchMsg(
                Bundle().apply {
                    putString("refresh", "")
                }
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Share results are handled first, and a handled result ends the method.
        if (ShareResultHandler.handleResult(requestCode, resultCode, data)) {
            return
        }
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val postInfo = data.getSerializableExtra("postInfo")
                if (postInfo is PostInfoBean) {
                    // In the collection list, a post returned uncollected is removed and otherwise
                    // updated. In other lists, the postDelete flag removes the post and otherwise
                    // it is updated.
                    if (fromType == BlogFromType.FromCollect) {
                        if (!postInfo.isCollection) {
                            presenter.deletePost(postInfo.id)
                            return
                        }
                        presenter.updatePostInfo(postInfo)
                        return
                    }
                    if (data.getBooleanExtra("postDelete", false)) {
                        presenter.deletePost(postInfo.id)
                        return
                    }
                    presenter.updatePostInfo(postInfo)
                }
            }
        } else if (requestCode == requestModelSelect) {
            // A selected model is passed to showGroupList. A cleared or removed model needs a
            // non-null data Intent and goes to showGroupModel. A payload that is not a
            // GroupModelSimpleBean is ignored.
            if (resultCode == resultModelSelected) {
                val model = data?.getSerializableExtra("aRouterModelInfo")
                if (model is GroupModelSimpleBean<*>) {
                    presenter.showGroupList(model as GroupModelSimpleBean<SimpleUserInfo>)
                }
            } else if ((resultCode == resultModelCleared || resultCode == resultModelRemoved) && data != null) {
                val model = data.getSerializableExtra("aRouterModelInfo")
                if (model is GroupModelSimpleBean<*>) {
                    presenter.showGroupModel(model as GroupModelSimpleBean<SimpleUserInfo>)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The arguments must be read before the presenter is built, because the presenter,
        // exposureHelper and listHelper capture these values.
        val from = arguments?.getSerializable("key_params_from")
        if (from is BlogFromType) {
            fromType = from
        }
        arguments?.getString("key_common_id")?.let {
            commonId = it
        }
        arguments?.getString("key_column_id")?.let {
            columnId = it
        }
        arguments?.getString("key_common_circle_id")?.let {
            circleId = it
        }
        mRepository = CircleRepository()
        presenter = BlogListPresenter(this, mRepository, fromType, circleId, commonId, columnId, arguments?.getString("keyword"))
        // Listens for fragment results under this fragment's tag, or an empty key when it has
        // none. A changed keyword follows the same path as the keyword message in receiveMessage.
        setFragmentResultListener(tag ?: "") { _, result ->
            val keyword = result.getString("keyword") ?: ""
            if (presenter.searchKeyword != keyword){
                setKeyword(keyword)
                mAdapter.setKeyword(keyword)
                refreshLayout?.autoRefresh()
            }
        }
    }

    override fun onDestroyView() {
        // Clears activity callbacks and unregisters from EventBus. The pending range check is
        // removed and the runnable dropped, so the next view creates one bound to its new
        // RecyclerView. Open dialogs are dismissed before the presenter's refresh3 runs.
        ActivityCallbackManager.clear()
        if (fromType == BlogFromType.FromUserCenter) {
            ActivityCallbackManager.clear()
        }
        EventBus.getDefault().unregister(this)
        exposureRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
        exposureRunnable = null
        dialog?.dismiss()
        postHelper?.dismiss()
        presenter.refresh3()
        super.onDestroyView()
    }

    override fun onDetach() {
        // Removes any range check still queued on the main handler before the fragment leaves its
        // activity.
        exposureRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Like onPause, onResume and setUserVisibleHint, this drops a pending check if the page is
        // no longer fully visible. Visibility is recomputed only when the other conditions already
        // hold.
        cancelScheduledScroll()
        if (isResumed && userVisibleHint) {
            updateVisibility(!hidden)
        }
    }

    override fun onPause() {
        super.onPause()
        cancelScheduledScroll()
        if (userVisibleHint && !isHidden) {
            updateVisibility(false)
        }
    }

    override fun onResume() {
        super.onResume()
        cancelScheduledScroll()
        if (userVisibleHint && !isHidden) {
            updateVisibility(true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        cancelScheduledScroll()
        if (isResumed && !isHidden) {
            updateVisibility(isVisibleToUser)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            // Only a login event reloads the list; other login-related events are ignored.
            LoginEvent.LOGIN -> presenter.refresh()
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RelationChangeEvent) {
        // Matches each post's author to the event's user with equals. Only when the relationship
        // differs is it updated and that row redrawn.
        presenter.posts.forEachIndexed { index, info ->
            val authorUserInfo = info.post?.authorUserInfo
            if (authorUserInfo != null && authorUserInfo == event.userInfo
                && authorUserInfo.relationship != event.userInfo.relationship) {
                authorUserInfo.relationship = event.userInfo.relationship
                onItemsInserted(index, 1)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FreeSliceStateEvent) {
        // When free playback becomes unavailable, the adapter's current post is marked stopped and
        // its row redrawn. This happens only when a current post id exists and that post is still
        // in the list.
        if (!event.isAvailable()) {
            val circleAdapter = mAdapter as CircleHomeAdapter
            val linkHint = circleAdapter.getCurrentPostId()
            if (!linkHint.isNullOrBlank()) {
                circleAdapter.setCurrentStopped(true)
                val pair = presenter.posts.withIndex().find {
                    it.value.post?.id == circleAdapter.getCurrentPostId()
                }
                pair?.let {
                    onItemsInserted(it.index, 1)
                }
            }
        }
    }

    companion object {}
}
