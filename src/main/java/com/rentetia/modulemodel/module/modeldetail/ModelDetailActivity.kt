/*
 * Shows a model's detail page from the model passed in the launching intent, handing it to the
 * view model and redrawing from the view model's uiState. Five coroutines each watch one slice of
 * that state (load state, follow loading, collection flag, failure message, edit state). Each
 * slice passes through distinctUntilChanged, and a small FlowCollector class forwards it to an
 * activity method, so the UI reacts only when that slice changes. A successful load fills the
 * name, collection flag and comment count, creates the comment controller once and loads remixes.
 * On the first load only, it also schedules a delayed scroll to the comments or opens the comment
 * input. Clicks, share results and the result set in finish all read the loaded group item from
 * the view model.
 */
package com.rentetia.modulemodel.module.modeldetail

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.comment.model.CommentOuterType
import com.rentetia.comment.model.SimpleCommentBean
import com.rentetia.comment.model.SimpleCommentOuterInfo
import com.rentetia.libshare.ShareParamBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.module.modeldetail.helper.ModelRemixesHelper
import com.rentetia.modulemodel.module.modeldetail.intent.FollowLoading
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailState
import com.rentetia.modulemodel.weight.ModelDescWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CommentFragmentController
import unnamed.DensityUtils2
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.ModelDescLayoutBinding
import unnamed.ModelDetailCollect
import unnamed.ModelDetailViewModel
import unnamed.NoopCallback
import unnamed.ShareHelper

/**
 *
 *模型详情页面
 */

class ModelDetailActivity : BaseActivity<ModelDetailViewModel?, ModelActivityModelDetailBinding>(), View.OnClickListener, IUserInfoStaticsProvider {

    /**
     * Created on the first showLoading call and reused after that; hideLoading only dismisses it.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created on the first successful load and then kept, so later loads only reopen and sync it.
     */
    private var commentController: CommentFragmentController? = null
    /**
     * Lazy because binding is not usable while the activity is constructed; the helper is first
     * built in showItem.
     */
    private val remixesHelper by lazy { ModelRemixesHelper(this, binding.contentLayout.modelRemixesFl) }

    /** A comment passed in ("aRouterComment"): the page scrolls to the comments once loaded. */
    private var openComment: SimpleCommentBean<SimpleUserInfo>? = null

    /** From "showCommentDialog": the comment input opens once loaded; cleared after use. */
    private var showCommentInput = false

    override fun getLayoutId(): Int = R.layout.model_activity_model_detail

    /**
     * The comment extras are read before any collector is launched, so showItem already sees them
     * when the first success arrives.
     */
    override fun initView() {
        initTitleBar()
        // Null when the extra is missing or of another type; the item below then falls back to
        // empty id and name.
        val info = intent.getSerializableExtra("aRouterModelInfo") as? SimpleModelInfo<*>
        @Suppress("UNCHECKED_CAST")
        openComment = intent.getSerializableExtra("aRouterComment") as? SimpleCommentBean<SimpleUserInfo>
        showCommentInput = intent.getBooleanExtra("showCommentDialog", false)
        binding.contentLayout.modelNameTv.text = info?.name
        binding.actionLayout.shareButton.setOnClickListener(this)
        binding.actionLayout.collectTv.setOnClickListener(this)
        binding.actionLayout.commentHintTv.setOnClickListener(this)

        // Each collector runs for the lifetime of lifecycleScope and is cancelled with the
        // activity.
        lifecycleScope.launch {
            viewModel.uiState.map { it.loadSate }.distinctUntilChanged().collect(LoadStateCollector(this@ModelDetailActivity))
        }
        lifecycleScope.launch {
            viewModel.uiState.map { it.followLoading }.distinctUntilChanged().collect(FollowLoadingCollector(this@ModelDetailActivity))
        }
        lifecycleScope.launch {
            CollectionFlow(viewModel.uiState).distinctUntilChanged().collect(FavoriteStateCollector(this@ModelDetailActivity))
        }
        lifecycleScope.launch {
            FailMessageFlow(viewModel.uiState).distinctUntilChanged().collect(FailMessageCollector(this@ModelDetailActivity))
        }
        lifecycleScope.launch {
            EditStateFlow(viewModel.uiState).distinctUntilChanged().collect(EditStateCollector(this@ModelDetailActivity))
        }

        // An authorInfo of any type other than SimpleUserInfo becomes null through the safe cast.
        val item = GroupModelItemBean(id = info?.id ?: "", authorInfo = info?.authorInfo as? SimpleUserInfo, name = info?.name ?: "")
        // The page code is -1 when the "fromPageCode" extra is absent.
        viewModel.initData(GroupModelInfoBean(item), intent.getIntExtra("fromPageCode", -1), "", "")
    }

    /**
     * A refresh load keeps the dialog hidden. ModelCloseState closes the page through the finish
     * override, so a result can still be set.
     */
    fun handleLoadState(state: ModelDetailState) {
        when (state) {
            is ModelDetailState.LoadingState -> if (!state.refresh) showLoading()
            is ModelDetailState.SuccessState -> {
                hideLoading()
                state.data?.groupItem?.let { showItem(it) }
            }
            is ModelDetailState.ErrorState -> {
                hideLoading()
                // The state's own message wins; the error's message is the fallback.
                showToast(state.msg ?: state.error?.message)
            }
            is ModelDetailState.ModelCloseState -> {
                hideLoading()
                showToast(R.string.m_model_has_deleted)
                finish()
            }
            ModelDetailState.IdleState -> Unit
        }
    }

    private fun showItem(item: GroupModelItemBean) {
        binding.contentLayout.modelNameTv.text = item.name
        binding.setIsCollect(item.isCollection)
        binding.setCommentCount(item.commentCount)
        // Describes the model as the comment target, carrying its id, author and current comment
        // count.
        val outer = SimpleCommentOuterInfo(item.id, CommentOuterType.COMMENT_MODEL, item.authorInfo, item.commentCount)
        if (commentController == null) {
            // openComment reaches the controller only here, at creation.
            commentController = CommentFragmentController(this, outer, openComment, binding.contentLayout.commentView.id).also {
                it.setListener(CommentActionListener(this))
            }
        }
        commentController?.openFragment(outer, null)
        commentController?.syncData(outer)
        remixesHelper.loadRemixes(viewModel.groupInfo) {}
        // The comment bean and the input request are acted on once, after the first load.
        if (openComment != null || showCommentInput) {
            // Copies are taken before clearing, so the delayed call still gets the values while
            // any later load sees both cleared.
            val comment = openComment
            val showInput = showCommentInput
            openComment = null
            showCommentInput = false
            lifecycleScope.launch { DelayedCommentScroll(comment, this@ModelDetailActivity, showInput) }
        }
    }

    fun dispatchUiState(state: FollowLoading) {
        when (state) {
            FollowLoading.Pending -> showLoading()
            is FollowLoading.HideLoading -> {
                hideLoading()
                showToast(state.msg)
            }
            FollowLoading.Idle -> Unit
        }
    }

    /**
     * Writing the flag into the loaded item makes the result set in finish carry the current
     * collection state.
     */
    fun onCollectResult(isCollect: kotlin.Boolean) {
        viewModel.groupInfo?.groupItem?.isCollection = isCollect
    }

    fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                // Back dismisses the dialog, but a touch outside it does not.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onClick(v: View) {
        // Taps before the first successful load are ignored because there is no group item yet.
        val item = viewModel.groupInfo?.groupItem ?: return
        when (v.id) {
            binding.actionLayout.shareButton.id ->
                ShareHelper(this, viewModel.repository).getShareParam(item, ShareResultCallback(this, item, v))
            binding.actionLayout.collectTv.id ->
                if (LoginManager.instance.isLoggedIn()) lifecycleScope.launch { viewModel._intent.send(ModelDetailCollect) }
            // The comment hint opens the comment input, subject to the shared check in
            // onShareRequested.
            binding.actionLayout.commentHintTv.id -> onShareRequested(this)
        }
    }

    override fun finish() {
        // The list that opened the page gets the model back when the view model set a result.
        if (viewModel.resultCode != -1) {
            // If no item has loaded, the extra holds null.
            setResult(viewModel.resultCode, Intent().putExtra("aRouterModelInfo", viewModel.groupInfo?.groupItem))
        }
        super.finish()
    }

    override fun onDestroy() {
        // Dismisses the dialog so it does not stay attached to a window being destroyed.
        hideLoading()
        super.onDestroy()
    }

    // Waits briefly, then on the main thread scrolls to the comments and/or opens the input when logged in
    private suspend fun DelayedCommentScroll(commentBean: SimpleCommentBean<SimpleUserInfo>?, activity: ModelDetailActivity, showInput:kotlin.Boolean){
        // Runs inside lifecycleScope, so destroying the page during the 500 ms wait cancels both
        // the scroll and the input.
        delay(500)
        withContext(Dispatchers.Main){
            // Nothing happens for a user who is not logged in. The comment bean only decides
            // whether to scroll; its content is not read here.
            if (LoginManager.instance.isLoggedIn()){
                commentBean?.let {
                    postScrollToTab(activity)
                }
                if (showInput){
                    onShareRequested(activity)

                }
            }
        }

    }



    class ShareResultCallback(private val activity: ModelDetailActivity, private val bean: GroupModelItemBean, private val view:View):
        NoopCallback<ShareParamBean>() {
        override fun onSuccess(t: ShareParamBean?) {
            // A null share parameter shows nothing.
            t?.let {
                onShareOptionsResult(activity, activity.viewModel.isNotThisGroupModel.value == true, bean, it, view.id == activity.binding.actionLayout.shareButton.id)
            }

        }

    }


    /**
     * No custom typeface; only the selected tab is drawn bold.
     */
    class DetailTabStyle: QMUISmoothTagSegment.TypefaceProvider {
        override fun getTypeface(): Typeface? = null

        override fun isNormalTabBold(): kotlin.Boolean = false

        override fun isSelectedTabBold(): kotlin.Boolean = true
    }


    class DescExpandListener(private val binding: ModelDescLayoutBinding): ModelDescWebView.ExpandListener{
        override fun onExpandChanged(hasExpand: kotlin.Boolean) {
           binding.setHasExpand(hasExpand)
        }
    }

    class LoadStateCollector(private val activity: ModelDetailActivity): FlowCollector<ModelDetailState>{
        override suspend fun emit(value: ModelDetailState) {
            activity.handleLoadState(value)
        }
    }

    class FollowLoadingCollector(private val activity: ModelDetailActivity): FlowCollector<FollowLoading>{
        override suspend fun emit(value: FollowLoading) {
            activity.dispatchUiState(value)
        }
    }

    /**
     * Null values are skipped. A non-null value updates both the loaded item and the collect
     * button.
     */
    class FavoriteStateCollector(private val activity: ModelDetailActivity): FlowCollector<Boolean?>{
        override suspend fun emit(value: Boolean?) {
            value?.let { activity.onCollectResult(it) }
            value?.let { activity.binding.setIsCollect(it) }
        }
    }

    class CommentActionListener(private val activity: ModelDetailActivity):
        CommentFragmentController.CommentListener {
        override fun onAddComment(actionInt: Int) {
            postScrollToTab(activity)
        }

        override fun onSetHint(hint: String?) {
            // A null or empty hint keeps the hint already shown.
            if (hint != null && hint.isNotEmpty()){
                activity.binding.setCommentHint(hint)
            }
        }

        /**
         * A null count is treated as 0, both in the view model and in the action bar.
         */
        override fun onCommentCount(count: Int?) {
            activity.viewModel.updateCommentCount(count ?: 0)
            activity.binding.setCommentCount(count ?: 0)
        }

        override fun onCloseReply(itemTop: Int, closeHeight: Int) {
            // Example: with commentView.top at 1200 px and itemTop at 300 px, and 35 dp being 105
            // px at density 3, the scroll target is 1500 − 105 = 1395 px.
            val jumpLocate = (activity.binding.contentLayout.commentView.top + itemTop)
            val moveHeight = activity.binding.contentLayout.commentView.bottom
            val offset = DensityUtils2.dp2px(35f)
            activity.binding.scrollView.smoothScrollTo(0, jumpLocate - offset)
        }

    }

    companion object {

        /** Opens the page for the model from a fragment or an activity, for a result when requestCode is not -1. */
        @JvmStatic
        fun start(context: Any, modelInfo: SimpleModelInfo<*>, requestCode: Int = -1, fromPageCode: Int = -1) {
            // A fragment with no attached activity, or a context of any other type, makes this
            // return without starting anything.
            val host = (context as? Fragment)?.activity ?: context as? Activity ?: return
            val intent = Intent(host, ModelDetailActivity::class.java)
                .putExtra("aRouterModelInfo", modelInfo)
                .putExtra("fromPageCode", fromPageCode)
            when {
                requestCode == -1 -> host.startActivity(intent)
                // Starting from the fragment routes the result to that fragment rather than to its
                // activity.
                context is Fragment -> context.startActivityForResult(intent, requestCode)
                else -> host.startActivityForResult(intent, requestCode)
            }
        }

        /** Brings the comment area to the top of the page. */
        fun postScrollToTab(activity: ModelDetailActivity) {
            // Posting defers the scroll until after pending layout, so commentView.top reflects
            // the current layout.
            activity.binding.scrollView.post {
                activity.binding.scrollView.smoothScrollTo(0, activity.binding.contentLayout.commentView.top)
            }
        }

        /** Opens the comment input; only a shared model takes comments. */
        fun onShareRequested(activity: ModelDetailActivity) {
            // A null item or share flag counts as not shared.
            if (activity.viewModel.groupInfo?.groupItem?.share == true) {
                activity.commentController?.showDialog()
            } else {
                activity.showToast(R.string.m_model_tip_not_shared)
            }
        }

        /** Hands the model's share text and link to the system share sheet. */
        fun onShareOptionsResult(activity: ModelDetailActivity, notThisGroupModel: kotlin.Boolean, bean: GroupModelItemBean, share: ShareParamBean, fromShareButton: kotlin.Boolean) {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, share.shareTitle.ifEmpty { bean.name })
                .putExtra(Intent.EXTRA_TEXT, share.getCopyLinkStr(activity))
            // The chooser is shown with no title.
            activity.startActivity(Intent.createChooser(send, null))
        }
    }
}
