package com.rentetia.modulemodel.module.modeldetail

import android.graphics.Typeface
import android.view.View
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.comment.model.SimpleCommentBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.module.modeldetail.intent.FollowLoading
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailState
import com.rentetia.modulemodel.weight.ModelDescWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import unnamed.CommentFragmentController
import unnamed.DensityUtils2
import unnamed.LoginManager
import unnamed.ModelDescLayoutBinding
import unnamed.NoopCallback

/**
 *
 *模型详情页面
 */

class ModelDetailActivity : BaseActivity<ModelDetailViewModel?, ModelActivityModelDetailBinding>(), View.OnClickListener, IUserInfoStaticsProvider {

    // Waits briefly, then on the main thread scrolls to the comments and/or opens the input when logged in
    private suspend fun DelayedCommentScroll(commentBean: SimpleCommentBean<SimpleUserInfo>?, activity: ModelDetailActivity, showInput:kotlin.Boolean){
        delay(500)
        // View work is switched to the main thread after the 500 ms wait.
        withContext(Dispatchers.Main){
            // When logged out, nothing happens, even if showInput is true.
            if (LoginManager.instance.isLoggedIn()){
                // The scroll runs only when a comment bean was passed; its fields are not read.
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
            t?.let {
                // The second argument is true only when isNotThisGroupModel is exactly true; null
                // counts as false.
                onShareOptionsResult(activity, activity.viewModel.isNotThisGroupModel.value == true, bean, it, view.id == activity.binding.actionLayout.shareButton.id)
            }

        }

    }


    /**
     * Uses the default typeface, with only the selected tab bold.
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

    class FavoriteStateCollector(private val activity: ModelDetailActivity): FlowCollector<Boolean?>{
        override suspend fun emit(value: Boolean?) {
            // Null emissions are ignored; otherwise the callback and binding get the same value.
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
            // A null or empty hint leaves the current hint in place.
            if (hint != null && hint.isNotEmpty()){
                activity.binding.setCommentHint(hint)
            }
        }

        override fun onCommentCount(count: Int?) {
            // A null count is treated as 0 in both places.
            activity.viewModel.updateCommentCount(count ?: 0)
            activity.binding.setCommentCount(count ?: 0)
        }

        override fun onCloseReply(itemTop: Int, closeHeight: Int) {
            val jumpLocate = (activity.binding.contentLayout.commentView.top + itemTop)
            val moveHeight = activity.binding.contentLayout.commentView.bottom
            val offset = DensityUtils2.dp2px(35f)
            // Target y is the comment view's top plus the item's offset inside it, less 35dp; e.g.
            // top 800 + itemTop 200 − 105px (35dp at density 3) gives 895.
            activity.binding.scrollView.P(0, jumpLocate - offset)
        }

    }



}
