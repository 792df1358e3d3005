/*
 * Shows a list of posts as vertical pages in a ViewPager2 backed by a view model. onLazyLoad takes
 * the pending data from MakesSceneActivity, and loadInitialData passes it to the view model and
 * remembers which post to open. The collectors started by subscribeUi push each loaded list into
 * the adapter, jump once to that post, and turn detail-load results into a loading dialog, item
 * updates or a toast. On each page change the picture holder's media is released, the title
 * counter is updated, and a LoadMore intent is sent near the end of the list. PlayReporter gets an
 * entry on resume when the current item has mediaType 3, and the entry is removed on pause.
 */
package com.rentetia.m.group.module.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.module.media.adapter.MakesPictureHolder
import com.rentetia.m.group.module.media.adapter.MakesSceneAdapter
import com.rentetia.m.group.module.media.intent.BaseMakesSceneUiIntent
import com.rentetia.m.group.module.media.intent.LoadDetailResult
import com.rentetia.m.group.module.media.intent.LoadState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import unnamed.GroupRouter
import unnamed.LoadingDialog
import unnamed.MakesSceneAction
import unnamed.MakesSceneBinding
import unnamed.PlayReporter
import unnamed.PostMediaViewModel
import unnamed.RouteNavigator

class MakesSceneFragment : BaseFragment() {
    private val binding by lazy {
        MakesSceneBinding.inflate(LayoutInflater.from(context))
    }
    /**
     * The outer lazy is read at once, so this holds the Lazy returned by viewModels; the view
     * model is only created the first time viewModel is read.
     */
    private val viewModelLazy: Lazy<PostMediaViewModel> = lazy { viewModels<PostMediaViewModel>() }.value
    private val viewModel: PostMediaViewModel
        get() = viewModelLazy.value
    private var loadingDialog: LoadingDialog? = null

    //预览图片可以加载更多吧
    val loadMoreEnabled: Boolean = true
    /**
     * Only the first page selection takes the delayed path in onPageSelected; every later
     * selection refreshes at once.
     */
    private var scrollPending = true
    /**
     * Set by loadInitialData and cleared by the first Loaded state that scrolls to it, so later
     * lists such as load-more results do not move the pager.
     */
    private var pendingPostId: String? = null

    private val sceneAdapter: MakesSceneAdapter by lazy {
        MakesSceneAdapter(arrayListOf()).apply {
            setPicChange { position ->
                findPictureHolder(position)?.apply {
                    // A missing post or media list gives 0, which updateCounter shows as an empty
                    // title.
                    val allSize = postInfo?.media?.size ?: 0
                    updateCounter(currentPosition, allSize)
                }
            }
            setLoadDetail { position, info ->
                viewModel.loadPostDetail(position, info)
            }
            setOpenUrlSearch {
                RouteNavigator.openSearch(this@MakesSceneFragment, "all", "", "", -1, false, it.url)
            }
            setOnItemChildClickListener { adapter, view, position ->
                val info = getItem(position)
                if (info != null) {
                    // Only clicks on the author layer are handled; clicks on other child views are
                    // ignored.
                    if (view.id == R.id.authorLayer) {
                        GroupRouter.openUserProfile(this@MakesSceneFragment.context, info.authorUserInfo)
                    }
                }
            }
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        val bean = MakesSceneActivity.takePendingBean()
        // When no bean is returned, nothing is loaded.
        bean?.let {
            loadInitialData(
                it.modelId,
                it.gCodeIdList,
                it.list,
                it.page,
                it.postId,
                it.clickPosition
            )
        }
    }

    fun loadInitialData(
        modelId: String?,
        gCodeIdList: ArrayList<String>?,
        list: ArrayList<PostInfoBean>,
        page: Int,
        postId: String?,
        mediaClickPosition: Int
    ) {
        // Nothing happens unless viewModel has already been read, for example by the collectors
        // that subscribeUi launches.
        if (viewModelLazy.isInitialized()) {
            sceneAdapter.pendingScroll = Pair(postId, mediaClickPosition)
            pendingPostId = postId
            viewModel.initData(modelId, gCodeIdList, list, page)
            //set title
            list.find { it.id == postId }?.apply {
                val sum = media?.size ?: 0
                // mediaClickPosition is zero-based, so clicking the third picture (2) of a
                // five-picture post gives the title "3/5".
                updateCounter(mediaClickPosition + 1, sum)
            }
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        binding.viewPager.apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            adapter = sceneAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    // The body runs only when the pager has an adapter, and the refresh branch
                    // runs only when that adapter is a MakesSceneAdapter.
                    binding.viewPager.adapter?.also {
                        binding.viewPager.adapter.takeIf { adapter -> adapter is MakesSceneAdapter }
                            ?.let { adapter ->
                                // the first selection waits briefly before refreshing the holder
                                if (scrollPending) {
                                    scrollPending = false
                                    lifecycleScope.launch {
                                        // The holder for the first page may not exist yet, so the
                                        // refresh waits 250 ms.
                                        delay(250)
                                        refreshHolderAt(position)
                                    }
                                } else {
                                    refreshHolderAt(position)
                                }
                            }

                        findPictureHolder(position)?.apply {
                            val allSize = postInfo?.media?.size ?: 0
                            updateCounter(currentPosition, allSize)
                        }
                        //加载更多
                        if (position == it.itemCount - 2) {
                            if (canLoadMore()) {
                                sendUiIntent(MakesSceneAction.LoadMore)
                            }
                        }
                    }
                }
            })
        }
    }

    private fun findPictureHolder(position: Int): MakesPictureHolder? {
        // ViewPager2's first child is its inner RecyclerView. The result is null if that holder is
        // off screen or is not a MakesPictureHolder.
        return binding.viewPager.getChildAt(0)
            .takeIf { it is RecyclerView }
            ?.let { it as RecyclerView }?.findViewHolderForAdapterPosition(position)
            ?.takeIf {
                it is MakesPictureHolder
            }?.let { it as MakesPictureHolder }
    }

    private fun canLoadMore(): Boolean {
        return loadMoreEnabled && viewModel.hasMore
    }

    fun sendUiIntent(intent: BaseMakesSceneUiIntent) {
        // Sending to the intents channel can suspend, so it runs in a coroutine tied to the
        // fragment's lifecycle.
        lifecycleScope.launch {
            viewModel.intents.send(intent)
        }
    }

    private fun subscribeUi() {
        binding.lifecycleOwner = this
        lifecycleScope.launchWhenCreated {
            viewModel.uiState.map { it.loadSate }
                .cancellable()
                .collect { loadState ->
                    if (loadState is LoadState.Loaded) {
                        sceneAdapter.setNewData(loadState.list)
                        if (pendingPostId != null) {
                            // indexOfFirst gives -1 when the post is missing, which becomes page
                            // 0; setCurrentItem jumps without smooth scrolling.
                            val index = loadState.list.indexOfFirst { it.id == pendingPostId }
                                .coerceAtLeast(0)
                            binding.viewPager.setCurrentItem(index, false)
                            pendingPostId = null
                        }
                    }
                }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.uiState.map { it.loadDetailSate }
                .cancellable()
                .collect { result ->
                    if (result is LoadDetailResult.Loading2) {
                        showLoadingDialog()
                    } else if (result is LoadDetailResult.Success) {
                        dismissLoading()
                        updatePostAt(result.position, result.info)
                        findPictureHolder(result.position)?.updatePostInfo(result.info)
                    } else if (result is LoadDetailResult.Failure) {
                        dismissLoading()
                        showToast(result.msg)
                        findPictureHolder(result.position)?.updatePostInfo(null)
                    }
                }
        }
    }

    //current viewPager position
    fun refreshHolderAt(position: Int) {
        // Only a holder that is currently laid out is affected; otherwise the call does nothing.
        findPictureHolder(position)?.releaseMedia()
    }

    fun updatePostAt(position: Int, info: PostInfoBean) {
        viewModel.updatePost(info)
        val item = sceneAdapter.getItem(position)
        item?.updateContent(info)
    }

    fun updateCounter(picturePosition: Int, allSize: Int) {
        // The counter appears only for more than one item: (2, 5) gives "2/5", while (1, 1) clears
        // the title. Nothing happens without a host title bar.
        host?.findTitleBar()?.also {
            val counterText = if (allSize > 1) String.format(
                "%d/%d",
                picturePosition,
                allSize
            ) else ""
            it.setTitle(counterText)
        }
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun showLoadingDialog() {
        // The dialog is created once and reused. The back key can cancel it, but a touch outside
        // cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity())
            loadingDialog?.apply{
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.run { show() }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The state collectors start here, before the view is returned, so they are running by the
        // time onViewReady sets up the pager.
        subscribeUi()
        return binding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.m_group_activity_makes_scene
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is dismissed here because it was built on the activity and would outlive this
        // view.
        dismissLoading()
        PlayReporter.instance.release()
    }

    override fun onPause() {
        super.onPause()
        // The fragment's hashCode is the key used by add in onResume.
        PlayReporter.instance.remove(this.hashCode())
    }

    override fun onResume() {
        super.onResume()
        binding.viewPager.adapter.takeIf { it is MakesSceneAdapter }?.also { adapter ->
            adapter as MakesSceneAdapter
            adapter.getItem(currentPosition)?.also {
                // Only items with mediaType 3 are reported to PlayReporter.
                if (it.mediaType == 3) {
                    PlayReporter.instance.add(this.hashCode())
                }
            }
        }
    }

    /**
     * Written by onPageSelected and read in onResume to find the current item.
     */
    var currentPosition: Int = 0
}
