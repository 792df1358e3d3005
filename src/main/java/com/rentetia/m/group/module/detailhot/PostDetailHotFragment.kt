/*
 * Shows a list of posts for the post id passed in the arguments, and removes itself from the host
 * activity when a refresh leaves that list empty. PostListPresenterImpl owns the list and loads
 * it. It calls back into this fragment to redraw rows, report errors and post messages.
 * CircleHomeAdapter is built from presenter.list, so presenter must be set in onCreate before
 * createAdapter runs. Row clicks go through CircleHomeListener to the menu, share, like and
 * navigation helpers here, and results from the screens opened that way come back through
 * onActivityResult. Exposure reporting runs only while exposureActive is true, which the resume,
 * hidden, visible-hint and pageVisible callbacks recompute.
 */
package com.rentetia.m.group.module.detailhot

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.DateUpdateActionEvent
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.events.UpdateActionEnum
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.R as GroupR
import com.rentetia.m.group.adapter.BaseHomeAdapter
import com.rentetia.m.group.adapter.CircleHomeAdapter
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.CircleAdPostInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.module.post.PostDetailActivity
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.ui.R as UiR
import com.rentetia.video.view.CoverVideoView
import com.didi.drouter.api.DRouter
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityCallbackManager
import org.greenrobot.eventbus.EventBus
import unnamed.BasePresenter
import unnamed.BottomListDialog
import unnamed.CircleRepository
import unnamed.CommunityExposureReporter
import org.greenrobot.eventbus.Subscribe
import unnamed.GroupModelView2
import unnamed.GroupRouter
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.NoopCallback
import unnamed.PicturePreviewLauncher
import unnamed.PostActionPresenter
import unnamed.PostListPresenterImpl
import unnamed.PostListView5
import unnamed.PosterShareDialog2
import unnamed.PrintActionHandler
import unnamed.ShareActions
import unnamed.ShareCallback3
import unnamed.SharePayloadProvider
import unnamed.SharePanelPresenter
import unnamed.SharePosterDialog
import unnamed.SimpleUserInfoHolder
import unnamed.formatCountNullable
import unnamed.RelationshipUtil
import unnamed.Throttle

class PostDetailHotFragment : BaseCommonListFragment(), PostListView5 {

    /**
     * Assigned in onCreate; receiveMessage and updateExposure check isInitialized because they can
     * be called before that.
     */
    lateinit var presenter: GroupModelView2

    /**
     * Assigned in createAdapter; collectExposedPairs reads its data and header count to map
     * positions back to items.
     */
    lateinit var mAdapter: BaseHomeAdapter

    private var loadingDialog2: MessageDialog2? = null

    /**
     * Request code passed to GroupRouter.openPostDetail; onActivityResult matches it together with
     * the three result codes below.
     */
    private val requestCodeModel = 100
    /**
     * With this result, onActivityResult hands the returned model to presenter.updateGroupModel;
     * with either of the next two, to presenter.showGroupModel.
     */
    private val resultCodeSelected = 102
    private val resultCodeCancel = 103
    private val resultCodeReturn = 104

    /**
     * 触发post的类型：详情跳转or个人中心跳转或默认情况下
     */
    private var fromType: BlogFromType = BlogFromType.FromHome

    /**
     * 更多操作处理类
     */
    private var postActionDialog: PostActionPresenter? = null

    /**
     * Exposes the presenter created in onCreate to the base list fragment.
     */
    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun onPermissionSkipped(requestCode: Int) {
        // Acts only if the share helper already exists and the code is the one it requested, then
        // continues as though permission was granted.
        if (permissionHelper2 != null && requestCode == permissionHelper2?.getRequestCode()) {
            permissionHelper2?.onPermissionGranted()
        }
    }

    /**
     * Creates a single PostActionPresenter on first use, registers it as a lifecycle observer and
     * wires its callbacks to the list presenter. Later calls only swap in the new post through
     * setPostInfo, so the listener set here serves every post.
     */
    private fun ensurePostActionDialog(postInfo: PostInfoBean): PostActionPresenter? {
        if (postActionDialog == null) {

            postActionDialog = PostActionPresenter(mRepository, this).also {
                addLifecycleObserver(it)
                it.setLoadingDialog(getLoadingDialog())
                it.setListener(object : PostActionPresenter.ActionListener {
                    override fun onPostHidden(mId: String?) {
                        // A null id ends the callback without contacting the presenter;
                        // onPostDeleted below does the same.
                        presenter.reportPost(mId ?: return)
                    }

                    override fun onSecondaryAction() {
                    }

                    override fun onViewPost(share: ShareParamBean?, postInfoBean: PostInfoBean?) {
                        if (share != null && postInfoBean != null) {
                            // Poster sharing needs both values; the helper is created lazily so it
                            // can request camera permission through this fragment.
                            providePermissionHelper2()?.sharePoster(share, postInfoBean)
                        }
                    }

                    override fun onRemovedFromCircle(circleId: String?) {
                    }

                    override fun onPostDeleted(mId: String?) {
                        presenter.deletePost(mId ?: return)
                    }
                })
            }

        }
        postActionDialog?.setPostInfo(postInfo)
        return postActionDialog
    }


    override fun onLazyLoad() {
        // Starts loading, then creates the share payload provider that showPostOperations needs;
        // until this runs, postOperator is null and the share button does nothing.
        presenter.start()
        SharePayloadProvider(requireContext(), mRepository).also { postOperator = it }.onDismiss()
    }

    override fun getLayoutId(): Int {
        return GroupR.layout.m_group_post_detail_hot
    }

    public override fun updateListData(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        // Presenter callbacks that arrive after the view is gone are ignored.
        if (!isViewDestroyed()) {
            if (isRefresh) {
                // Exposure state is reset before the base class rebinds rows, so positions from
                // the old list are not counted against the new one.
                exposureHelper?.resetExposure()
            }

            super.updateListData(index, len, isRefresh, hasMore)

            popIfEmpty(isRefresh)
            // Visible-item exposure is fired right away only for a refresh that produced more than
            // one item and only while exposure is active; for example, len of 1 skips it.
            if (isRefresh && len > 1 && exposureActive) {
                exposureHelper?.pageVisibleExposure(recyclerView, false)
            }
        }
    }


    override fun getHostContext(): Context? {
        return context
    }

    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        if (isViewDestroyed()) {
            return
        }
        // Redraws the whole list, then drops the fragment if a failed refresh left it empty.
        mAdapter.notifyDataSetChanged()

        popIfEmpty(isRefresh)
    }

    /**
     * 弹出空页面
     */
    fun popIfEmpty(isRefresh: Boolean) {
        // Only a refresh with an empty presenter list triggers removal. The safe-call chain does
        // nothing when the fragment has no activity, and commit schedules the removal rather than
        // running it at once.
        if (isRefresh && presenter.list.isEmpty()) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(this@PostDetailHotFragment)?.commit()
        }
    }

    /**
     * Updates the model first, then only the row on screen; if the position has no bound view
     * holder, only the model changes and the new state shows on the next bind.
     */
    override fun togglePostLikeState(post: PostInfoBean, position: Int, isAnim: Boolean) {
        // 本地更新点赞数、点赞状态
        if (post.isLike) {
            post.isLike = false
            // Unliking never goes below zero: a count of 0 stays 0.
            val likeNum = post.likeNumber - 1
            post.likeNumber = if (likeNum >= 0) likeNum else 0
        } else {
            post.isLike = true
            post.likeNumber = post.likeNumber + 1
        }

        // 更新点赞状态
        recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.also {
            val likeView = it.findViewById<SVGLikeView>(GroupR.id.likeView)
            likeView.setLikeState(post.isLike, isAnim)

            val tvLikeNum = it.findViewById<AppCompatTextView>(GroupR.id.likeNumTv)
            // A zero count shows empty text instead of a number.
            tvLikeNum?.text = if (post.likeNumber <= 0) {
                ""
            } else {
                post.likeNumber.formatCountNullable()
            }

            val tvLikeNum2 = it.findViewById<AppCompatTextView>(GroupR.id.likeNumTv)
            if (tvLikeNum2 != null) {
                tvLikeNum2.text = if (post.likeNumber > 0) {
                    post.likeNumber.formatCountNullable()
                } else {
                    ""
                }

                // The count turns the liked color only while isLike is true; otherwise it uses the
                // neutral grey.
                val colorId = if (post.isLike) {
                    UiR.color.c_FF3764
                } else {
                    UiR.color.c666666
                }
                tvLikeNum2.setTextColor(ContextCompat.getColor(requireContext(), colorId))
            }
        }

    }

    /**
     * Does not empty the list here; it reports a POST_DELETE update with a count of 1 to the host
     * through callback under "bundleKeyDateChange".
     */
    override fun clearList() {
        val bundle = Bundle()
        bundle.putSerializable(
            "bundleKeyDateChange",
            DateUpdateActionEvent(UpdateActionEnum.POST_DELETE, 1)
        )
        callback?.onResult(bundle)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        mAdapter.bindToRecyclerView(recyclerView)
        // With no item animator, the notifyItemRangeChanged calls made by this fragment redraw
        // rows in place without a change animation.
        recyclerView.itemAnimator = null

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Scroll events reach the exposure reporter only while exposure is active.
                if (exposureActive) {
                    exposureHelper?.onScrollStateChanged(recyclerView, newState)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (exposureActive) {
                    exposureHelper?.onScrolled(recyclerView, dx, dy)
                }
            }
        })
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter is built from presenter.list, which is why the presenter must already exist.
        mAdapter = CircleHomeAdapter(presenter.list).also {
            it.setFromType(fromType)
            it.setOnItemChildClickListener { adapter1, view, i ->
                val item = adapter1.getItem(i)
                // Throttle.tryAcquire limits repeated taps. Only taps on circlePostLayout over a
                // PostDetailInfo item open the detail screen, with request code 1111.
                if (Throttle.tryAcquire() && item != null &&
                    view.id == GroupR.id.circlePostLayout && item is PostDetailInfo) {
                    val mediaVideoLayout =
                        view.findViewById<CoverVideoView>(GroupR.id.mediaVideoLayout)
                    // Cards without a video view pass false and 0 as the play state.
                    val isPlaying = mediaVideoLayout?.isPlaying() ?: false
                    val mediaPlayTime = mediaVideoLayout?.mCurrentPlayTime ?: 0L
                    PostDetailActivity.launch(this, item, 1111, 11, isPlaying, mediaPlayTime, senSorType = "10")
                }
            }

            it.setListener(CircleHomeListener(this, it, requireContext(), lifecycle, childFragmentManager))
        } as BaseHomeAdapter

        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    /**
     * Receives the share payload for a post and opens the action dialog with it.
     */
    private inner class ShareCallback : NoopCallback<ShareParamBean> {
        private val isMine: Boolean

        private val bean: PostInfoBean
        private val fragment: PostDetailHotFragment

        constructor(isMine: Boolean, fragment: PostDetailHotFragment, bean: PostInfoBean) : super() {
            this.isMine = isMine
            this.fragment = fragment
            this.bean = bean
        }

        override fun onSuccess(t: ShareParamBean?) {
            // A null payload ends here and no action dialog opens.
            if (t == null) {
                return
            }

            // The action codes start as 0, 6, 1 and get 5 for the user's own post or 2 for someone
            // else's; the list, the post id and the payload go to updatePost.
            val func = arrayListOf<Int>(0, 6, 1)
            if (isMine) {
                func.add(5)
            } else {
                func.add(2)
            }

            fragment.ensurePostActionDialog(bean)?.updatePost(bean.id, 1, func, t)
        }
    }

    /**
     * Builds the options dialog. For the user's own post, index 0 is delete, and index 1 is edit,
     * added only when mediaType is 4; for other posts, index 0 is report. The position argument is
     * not used.
     */
    fun showPostMenu(isMine: Boolean, position: Int, postInfoBean: PostInfoBean) {
        val menus = ArrayList<LibDialogCommonItemBean>()
        if (isMine) {
            menus.add(
                LibDialogCommonItemBean(
                    name = resources.getString(R.string.text_del)
                )
            )
            if (postInfoBean.mediaType == 4) {
                menus.add(
                    LibDialogCommonItemBean(
                        name = resources.getString(R.string.text_edit)
                    )
                )
            }
        } else {
            menus.add(
                LibDialogCommonItemBean(
                    name = resources.getString(R.string.m_comment_report)
                )
            )
        }
        BottomListDialog(requireActivity()).showItems(menus) { dialog, which ->
            dialog.dismiss()
            when (which) {
                0 -> {
                    if (isMine) {
                        // The PostActionPresenter performs the delete or report, and the listener
                        // set in ensurePostActionDialog then updates the list presenter.
                        ensurePostActionDialog(postInfoBean)?.deletePost(postInfoBean.id)
                    } else {
                        ensurePostActionDialog(postInfoBean)?.reportPostById(postInfoBean.id, 1)
                    }
                }
                1 -> {
                    if (isMine) {
                        val editBundle = Bundle()
                        editBundle.putSerializable("id", postInfoBean.id)
                        // The post id goes in the bundle under "id"; mediaType 4 routes to
                        // "/group/long", any other value to "/group/feed".
                        if (postInfoBean.mediaType == 4) {
                            DRouter.build("/group/long").putExtras(editBundle)
                                .start(requireContext())
                        } else {
                            DRouter.build("/group/feed").putExtras(editBundle)
                                .start(requireContext())
                        }
                    }
                }
            }
        }
    }

    /**
     * 帖子更多操作
     */
    fun showPostOperations(isMine: Boolean, postInfoBean: PostInfoBean) {
        // Fetches the share payload asynchronously; ShareCallback then opens the action dialog.
        // This does nothing before onLazyLoad has set postOperator.
        postOperator?.share(postInfoBean, ShareCallback(isMine, this, postInfoBean))
    }

    /**
     * Adapter callback handler that forwards row events to the fragment or to routing helpers. A
     * post counts as the user's own when its author id equals the logged-in user id; with no login
     * token, that id is null.
     */
    class CircleHomeListener(
        private val fragment: PostDetailHotFragment,
        private val adapter: CircleHomeAdapter,
        context: Context, lifecycle: Lifecycle,
        manager: FragmentManager
    ) : PrintActionHandler(context, lifecycle, manager) {
        override fun onPostClick(
            position: Int,
            postInfo: MultiItemEntity,
            model: GroupModelSimpleBean<SimpleUserInfo>?
        ) {
            // Expects a PostInfoBean; any other item type makes this cast throw
            // ClassCastException.
            postInfo as PostInfoBean
            fragment.showPostMenu(postInfo.authorUserId == LoginConstant.getLoginTokenInfo()?.userId, position, postInfo)
        }

        override fun onShareClick(position: Int, postInfo: MultiItemEntity) {
            postInfo as PostInfoBean
            fragment.showPostOperations(postInfo.authorUserId == LoginConstant.getLoginTokenInfo()?.userId, postInfo)
        }

        override fun onAdClick(position: Int, data: CircleAdPostInfoBean) {
        }


        override fun onLikeClick(position: Int, postInfo: MultiItemEntity) {
            // Returns when LoginManager.ensureLoggedIn returns false for this fragment and code 3.
            if (!LoginManager.ensureLoggedIn(fragment, 3)) {
                return
            }

            if (postInfo is PostInfoBean) {
                val rawData: PostInfoBean = postInfo
                val userInfo: SimpleUserInfo? = rawData.authorUserInfo
                // A missing author or missing blackRelationship is passed as 0.
                val isBlock = RelationshipUtil.isBlockRelation(userInfo?.blackRelationship ?: 0)
                if (isBlock) {
                    fragment.showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                    return
                }
                rawData.let {
                    // 本地更新点赞数、点赞状态
                    fragment.togglePostLikeState(rawData, position, true)
                    fragment.presenter.updatePost(rawData, position)
                }
            }
        }

        override fun onCommentClick(
            position: Int,
            item: PostDetailInfo,
            isPlaying: Boolean,
            mediaPlayTime: Long
        ) {
            // Opens the detail screen with the same request code 1111 as the row tap, with the
            // extra flag set to true; the result is handled in onActivityResult.
            PostDetailActivity.launch(fragment, item, 1111, 11, isPlaying, mediaPlayTime, true, "10")
        }


        /**
         * 跳转到用户主页
         */
        override fun onUserClick(position: Int, userInfo: SimpleUserInfo) {
            GroupRouter.openUserProfile(context, userInfo)
        }

        /**
         * 预览图片
         */
        override fun onImageClick(index: Int, list: List<String>) {
            PicturePreviewLauncher.openPreview(index, list, context, canDownload = true)
        }

        // 点击 话题 （话题模型）
        override fun onGroupClick(groupModel: GroupModelSimpleBean<SimpleUserInfo>) {
            // The chosen model comes back through onActivityResult under requestCodeModel.
            GroupRouter.openPostDetail(groupModel.id, fragment, fragment.requestCodeModel, false)
        }
    }

    /**
     * Refreshes rows in place rather than inserting them, shifting the list index by the header
     * count; for example, one header and index 3 update adapter position 4.
     */
    override fun notifyItemRangeInserted(index: Int, len: Int) {
        LogUtils.d("CoverVideoView", "onNotifyChange like")
        mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount + index, len)
    }

    override fun notifyItemRangeRemoved(removeIndex: Int, len: Int) {
        // Redraws everything, then checks for an empty list as if after a refresh, so removing the
        // last post removes the fragment.
        mAdapter.notifyDataSetChanged()
        popIfEmpty(true)
    }

    override fun dispatchMsg(message: Bundle) {
        // Adds this instance's hashCode under "hashCode" before handing the bundle to the
        // dispatcher.
        message.putInt("hashCode", hashCode())
        getMsgDispatcher()?.dispatch(message)
    }

    override fun receiveMessage(message: Bundle) {
        // Messages that arrive before onCreate has set the presenter are dropped.
        if (!this::presenter.isInitialized) {
            return
        }
        message.also {
            // Keys are checked in the order Action, pageVisible, update, delete, and only the
            // first one present is handled; a bundle holding both Action and update runs only the
            // Action branch.
            if (it.containsKey("Action")) {
                // Only the "refresh" action is handled; it may first switch the presenter to a new
                // "postId" before reloading.
                if (it.getString("Action").equals("refresh")) {
                    if (it.containsKey("postId")) {
                        it.getString("postId")?.also { postId ->
                            (presenter as PostListPresenterImpl).setPostId(postId)
                        }
                    }

                    presenter.refresh()
                }
            } else if (it.containsKey("pageVisible")) {
                val visible = it.getBoolean("pageVisible")
                LogUtils.d("##### search full $visible")
                // Stores the page flag, then recomputes exposure from the current resumed,
                // visible-hint and hidden state.
                pageVisible = visible
                clearExposureState()
                updateExposure(isResumed && userVisibleHint && !isHidden)
            } else if (it.containsKey("update")) {
                val serializable = it.getSerializable("update")
                presenter.showDetails(serializable)
            } else if (it.containsKey("delete")) {
                val delete = it.getSerializable("delete")
                presenter.onInfo(delete)
            }
        }
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    //region 曝光埋点
    private var exposureActive: Boolean = false

    /**
     * Starts true and changes only through a "pageVisible" message.
     */
    private var pageVisible: Boolean = true

    /**
     * Created on first access; it is null when fromType is FromUserCenter, so every caller uses
     * safe calls.
     */
    val exposureHelper: CommunityExposureReporter? by lazy {
        createExposureHelper(this)
    }

    private fun createExposureHelper(fragment: PostDetailHotFragment): CommunityExposureReporter? {
        return if (fragment.fromType == BlogFromType.FromUserCenter) {
            null
        } else {
            // The reporter asks collectExposedPairs to turn its set of exposed positions into id
            // pairs.
            CommunityExposureReporter(ModelFromType.F_POST_RELATE.v.toString(), "", fragment.lifecycle).also { reporter ->
                reporter.setExposurePostIds {
                    collectExposedPairs(fragment, it)
                }
            }
        }
    }

    private fun updateExposure(active: Boolean) {
        // The previous value is kept so that a stop is reported only on a change from active to
        // inactive.
        val wasActive = exposureActive
        exposureActive = active && pageVisible

        // The new flag is stored even before the presenter exists, but start and stop events wait
        // until then.
        if (!this::presenter.isInitialized) {
            return
        }

        if (exposureActive) {
            // Every call that leaves exposure active reports a start, even if it was already
            // active; a missing activity is reported as hash 0.
            ActivityCallbackManager.onExposureStart(activity?.hashCode() ?: 0)
            exposureHelper?.let {
                it.pageVisibleExposure(recyclerView, true)
            }
        } else if (wasActive) {
            ActivityCallbackManager.onExposureStop(activity?.hashCode() ?: 0)
            exposureHelper?.onPageGone()
        }
    }

    fun clearExposureState() {
    }
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The share panel gets the first chance at every result and ends handling when it consumes
        // it.
        if (SharePanelPresenter.handleActivityResult(requestCode, resultCode, data)) {
            return
        }
        // Result from the detail screen: with RESULT_OK and a PostInfoBean under "postInfo", a
        // true "postDelete" removes the post; otherwise presenter.likePost is called with the
        // returned post.
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val aRouterModelInfo =
                        data.getSerializableExtra("postInfo")
                    if (aRouterModelInfo != null && aRouterModelInfo is PostInfoBean) {
                        val isDelete = data.getBooleanExtra("postDelete", false)
                        if (isDelete) {
                            presenter.deletePost(aRouterModelInfo.id)
                        } else {
                            presenter.likePost(aRouterModelInfo)
                        }
                    }
                }
            }
        } else if (requestCode == requestCodeModel) {
            if (resultCode == resultCodeSelected) {
                if (data != null) {
                    val aRouterModelInfo = data.getSerializableExtra("aRouterModelInfo")
                    // Only a GroupModelSimpleBean under "aRouterModelInfo" is accepted; the
                    // element type cannot be checked at runtime, so the cast is unchecked.
                    if (aRouterModelInfo != null && aRouterModelInfo is GroupModelSimpleBean<*>) {
                        presenter.updateGroupModel(aRouterModelInfo as GroupModelSimpleBean<SimpleUserInfo>)
                    }
                }
            } else if (resultCode == resultCodeCancel || resultCode == resultCodeReturn) {
                if (data != null) {
                    val aRouterModelInfo = data.getSerializableExtra("aRouterModelInfo")
                    if (aRouterModelInfo != null && aRouterModelInfo is GroupModelSimpleBean<*>) {
                        presenter.showGroupModel(aRouterModelInfo as GroupModelSimpleBean<SimpleUserInfo>)
                    }
                }
            }
        }
    }

    /**
     * Created in onCreate and handed to the presenter, the post action presenter and the share
     * payload provider.
     */
    lateinit var mRepository: CircleRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so both EventBus subscribers run only
        // between the two.
        EventBus.getDefault().register(this)

        // Falls back to "0" when no "postId" argument was supplied.
        val postId = arguments?.getString("postId") ?: "0"
        mRepository = CircleRepository()
        // 初始化 presenter
        presenter = PostListPresenterImpl(this, mRepository, fromType, postId)
    }


    /**
     * Created on demand by providePermissionHelper2; onPermissionSkipped does nothing until it
     * exists.
     */
    private var permissionHelper2: ShareActions<PostInfoBean>? = null

    private fun providePermissionHelper2(): ShareActions<PostInfoBean>? {
        if (permissionHelper2 == null) {
            val callback = object : PosterShareDialog2.PermissionCallback {
                override fun onRequest(requestCode: Int) {
                    // Permission requests go through the fragment, so the answer returns through
                    // the fragment's own permission callbacks.
                    this@PostDetailHotFragment.requestCameraPermission(requestCode)
                }
            }
            permissionHelper2 = SharePosterDialog(requireActivity(), callback)
        }
        return permissionHelper2
    }

    /**
     * Set in onLazyLoad; showPostOperations depends on it.
     */
    private var postOperator: ShareCallback3? = null

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // loadingDialog2 is not assigned anywhere in this class, so this call sees null unless
        // other code sets it.
        loadingDialog2?.dismiss()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // ActivityCallbackManager.release is called before the base class tears down the view.
        ActivityCallbackManager.release()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Exposure changes only while the fragment is resumed and its visible hint is true;
        // showing turns it on, hiding turns it off.
        super.onHiddenChanged(hidden)
        clearExposureState()
        if (isResumed && userVisibleHint) {
            updateExposure(!hidden)
        }
    }

    /**
     * A login refreshes the list; all other login events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            LoginEvent.LOGIN -> {
                presenter.refresh()
            }
            else -> {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        clearExposureState()
        // Pausing stops exposure only if the fragment was visible and not hidden.
        if (userVisibleHint && !isHidden) {
            updateExposure(false)
        }
    }

    override fun onResume() {
        super.onResume()
        clearExposureState()
        // Resuming starts exposure under the same visible and not-hidden conditions.
        if (userVisibleHint && !isHidden) {
            updateExposure(true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        clearExposureState()
        // A visibility-hint change counts only while the fragment is resumed and not hidden.
        if (isResumed && !isHidden) {
            updateExposure(isVisibleToUser)
        }
    }

    /**
     * When a user's relationship changes elsewhere, the matching authors in this list are updated
     * and their rows redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SimpleUserInfoHolder) {
        var i = 0
        for (entity in presenter.list) {
            if (entity is PostDetailInfo) {
                val post = entity.post
                post?.let {
                    val authorUserInfo = it.authorUserInfo
                    // Authors are matched with SimpleUserInfo equality; a row is redrawn only if
                    // its relationship value actually differs.
                    if (authorUserInfo != null && authorUserInfo == event.userInfo && authorUserInfo.relationship != event.userInfo.relationship) {
                        authorUserInfo.relationship = event.userInfo.relationship
                        notifyItemRangeInserted(i, 1)
                    }
                }
            }
            // The index counts every entry, not only PostDetailInfo ones, so it stays equal to the
            // list index before the header offset is added.
            i++
        }
    }


    override fun isLazyLoadEnabled(): Boolean {
        // Enables the lazy load path, so loading starts in onLazyLoad.
        return true
    }

    companion object

}

/**
 * Walks every adapter position and subtracts the header count to get a data index; for header rows
 * that index is negative and getOrNull returns null. With one header and four items, positions 0
 * to 3 become indices -1 to 2. Each PostDetailInfo of item type 0 whose index is in the set adds
 * the pair (post id or "", second id).
 */
private fun collectExposedPairs(
    fragment: PostDetailHotFragment,
    exposurePosSet: HashSet<Int>
): ArrayList<kotlin.Pair<String, String>> {
    val ret = arrayListOf<kotlin.Pair<String, String>>()
    val data: MutableList<MultiItemEntity> = fragment.mAdapter.data
    val count = fragment.mAdapter.itemCount
    val headerLayoutCount = fragment.mAdapter.headerLayoutCount
    for (pos in 0 until count) {
        val realPos = pos - headerLayoutCount
        val item = data.getOrNull(realPos)
        if (item != null && item.itemType == 0 && exposurePosSet.contains(realPos)) {
            val detailInfo = item as? PostDetailInfo
            if (detailInfo != null) {
                // The second value is "" when the post has explicitGcodeInfo, otherwise "" when a
                // widget is present, otherwise the model group id, and "" when that is also null.
                val postId = detailInfo.post?.explicitGcodeInfo?.let {
                    ""
                } ?: detailInfo.widget?.let {
                    ""
                } ?: detailInfo.modelGroup?.id
                val printId = detailInfo.post?.id ?: ""
                ret.add(kotlin.Pair(printId, postId ?: ""))
            }
        }
    }
    return ret
}
