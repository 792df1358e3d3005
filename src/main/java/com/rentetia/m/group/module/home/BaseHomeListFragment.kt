package com.rentetia.m.group.module.home

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libshare.ShareParamBean
import com.rentetia.m.group.helper.CircleMenuHelper
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import org.greenrobot.eventbus.EventBus
import unnamed.CircleRepository
import unnamed.ListPresenter2
import unnamed.PostListView4
import unnamed.ResultCallback2
import unnamed.SharePayloadProvider

/**
 * Base of the community feeds: reads the feed's source and ids from the arguments
 * ("key_params_from", "key_common_id", "key_common_circle_id"), lets the subclass make the
 * presenter and the adapter, pages the presenter's list into the adapter (positions from the
 * presenter are data indices; the adapter's headers are added), shows the empty view when a
 * refresh finds nothing, and offers a row's post menu and share panel. The feed is on the EventBus from its
 * creation to its end (the subclass's group, login and follow subscribers).
 */
abstract class BaseHomeListFragment<T> : BaseCommonListFragment(), PostListView4<T> {

    lateinit var presenter: ListPresenter2<T>

    override fun getListPresenter(): ListPresenter2<T> = presenter

    lateinit var adapter: BaseQuickAdapter<T, *>
        private set

    val repository: CircleRepository by lazy { CircleRepository() }

    protected var fromType: BlogFromType = BlogFromType.FromHome

    @JvmField
    protected var commonId: String = ""

    private var commonCircleId: String = ""

    protected var isVisibleToUser = false

    private val menuHelper: CircleMenuHelper by lazy {
        CircleMenuHelper(repository, this).also {
            addLifecycleObserver(it)
            it.setStateListener(object : CircleMenuHelper.StateListener {
                override fun onShare(postInfo: PostInfoBean?) {}
                override fun onSubmitted(id: String) {}
                override fun onPostDeleted(id: String) {
                    presenter.deletePost(id)
                }
                override fun onCircleDeleted(id: String) {}
            })
        }
    }

    /** Makes the presenter; the arguments are read by then. */
    abstract fun initData()

    /** Makes the adapter over the presenter's list and hands it to [setAdapter]. */
    abstract fun setupAdapter()

    /** Runs before each refresh loads. */
    open fun prepareLoad() {}

    /** A refresh was asked for, before it loads. */
    open fun onRefreshRequested() {}

    /** A refresh found nothing: the subclass sets up its empty view. */
    open fun clearData() {}

    fun getCommonId(): String = commonId

    fun getCommonCircleId(): String = commonCircleId

    fun getHostContext(): Context? = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.getSerializable("key_params_from") as? BlogFromType)?.let { fromType = it }
        commonId = arguments?.getString("key_common_id") ?: ""
        commonCircleId = arguments?.getString("key_common_circle_id") ?: ""
        initData()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun setAdapter(adapter: BaseQuickAdapter<T, *>) {
        this.adapter = adapter
        recyclerView.adapter = adapter
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        setupAdapter()
        return adapter
    }

    override fun refreshData() {
        onRefreshRequested()
        prepareLoad()
        super.refreshData()
    }

    open fun setVisibleState(isVisible: Boolean) {
        isVisibleToUser = isVisible
    }

    override fun onResume() {
        super.onResume()
        setVisibleState(userVisibleHint && !isHidden)
    }

    override fun onPause() {
        super.onPause()
        setVisibleState(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setVisibleState(isResumed && userVisibleHint && !hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        setVisibleState(isResumed && isVisibleToUser && !isHidden)
    }

    open fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        updateListData(index, len, isRefresh, hasMore)
        if (isRefresh && presenter.getDataList().isEmpty()) {
            clearData()
            adapter.isUseEmpty(true)
        }
    }

    override fun onLoadSuccess(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        onDataLoaded(index, len, isRefresh, hasMore)
    }

    /** With nothing shown the error takes the empty view; over a list it is only told. */
    override fun onLoadError(code: Int, msg: String, isRefresh: Boolean) {
        finishLoading(isRefresh)
        if (presenter.getDataList().isEmpty()) {
            adapter.isUseEmpty(true)
            showErrorView(code, msg)
        } else if (msg.isNotEmpty()) {
            showToast(msg)
        }
    }

    /** Cached items were appended to the end of the list. */
    override fun addFooterItems(itemCount: Int) {
        adapter.notifyItemRangeInserted(adapter.data.size - itemCount + adapter.headerLayoutCount, itemCount)
    }

    /**
     * The presenters call this after putting new posts in at positionStart (at the top of the feed),
     * and [onItemRangeInserted] for rows whose content changed (likes, shares, relations, model
     * group): the adapter is told what happened.
     */
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        adapter.notifyItemRangeInserted(positionStart + adapter.headerLayoutCount, itemCount)
    }

    override fun onItemRangeInserted(position: Int, size: Int) {
        adapter.notifyItemRangeChanged(position + adapter.headerLayoutCount, size)
    }

    override fun onItemRangeRemoved(removeIndex: Int, count: Int) {
        adapter.notifyItemRangeRemoved(removeIndex + adapter.headerLayoutCount, count)
    }

    override fun endLoading() {
        finishLoading(true)
        finishLoading(false)
    }

    override fun showError(msg: Any?) {
        showToast(msg)
    }

    /** The author may delete the post; anyone else may report it. */
    fun showItemMenu(myPost: Boolean, post: PostInfoBean, groupModel: GroupModelSimpleBean<SimpleUserInfo>?) {
        menuHelper.setPostInfo(post)
        if (myPost) {
            menuHelper.showDeletePostDialog(post.id)
        } else {
            menuHelper.showReportAction(post.id, 1)
        }
    }

    /** The share panel of a post: entries 0, 6 and 1, plus 5 for the author or 2 for others. */
    fun requestShare(myPost: Boolean, post: PostInfoBean) {
        SharePayloadProvider(requireContext(), repository).share(post, object : ResultCallback2<ShareParamBean> {
            override fun onSuccess(result: ShareParamBean?) {
                if (result == null || !isAdded) return
                val actions = arrayListOf(0, 6, 1, if (myPost) 5 else 2)
                menuHelper.setPostInfo(post)
                // The menu takes the share fields in its own bean.
                val share = com.rentetia.libthirty.bean.ShareParamBean(result.shareTitle, result.shareContext,
                    result.shareUrl, result.shareBitmapUrl, result.shareBitmapData, result.isExchange)
                menuHelper.showShareMenu(post.id, 1, actions, share)
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                showToast(errorInfo)
            }
        })
    }
}
