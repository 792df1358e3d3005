/*
 * Shows loading, progress and message states inside a parent ViewGroup using one inflated
 * empty-state binding. showLoading replaces the parent's children with the binding root and starts
 * a looping frame animation. showMessage stops that animation and shows text with an optional
 * retry button, and clear stops it and empties the parent. Tapping retry hides the button before
 * running the callback.
 */
package unnamed

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.R

class LoadingStatusView(
    val parentView: ViewGroup,
    viewEmptyBinding: EmptyStateBinding
) {

    private var binding: EmptyStateBinding = viewEmptyBinding

    private var callback: (()->Unit)? = null

    init {
        binding.retryBtn.setOnClickListener {
            it.visibility = View.GONE
            callback?.invoke()
        }
    }

    fun showMessage(msg: Any, enableRetry: Boolean = true) {
        stopLoadingAnimation()
        // An Int is treated as a string resource id and looked up, and any other value uses
        // toString.
        binding.messageText.text = if (msg is Int) {
            binding.root.context?.resources?.getString(msg)
        } else {
            msg.toString()
        }
        binding.retryBtn.visibility = if (enableRetry) View.VISIBLE else View.GONE
    }

    fun showLoading() {
        // Emptying the parent first leaves the binding root as its only child.
        parentView.removeAllViews()
        binding.progressText.text = "0%"
        binding.loadingImage.setImageResource(R.drawable.common_loading_anim)
        binding.messageText.text = binding.root.context?.resources?.getString(com.rentetia.baselibrary.R.string.model_loading_text)
        (binding.loadingImage.drawable as AnimationDrawable).also {
            it.isOneShot = false
            it.start()
        }
        parentView.addView(binding.root)
    }

    fun clear() {
        stopLoadingAnimation()
        parentView.removeAllViews()
    }

    // 设置点击重试按钮时的回调
    fun setRetryCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    fun showDownloadProgress(p: String) {
        // For p = "42" this shows "download: 42%".
        binding.progressText.text = "download: " + p + "%"
        binding.retryBtn.visibility = View.GONE
    }

    // 显示解析中的状态文字
    fun showParsing(p: String) {
        binding.progressText.text = "parsing"
    }

    // 停止 loading 的动画，并重置其图片
    fun stopLoadingAnimation() {
        var anim: AnimationDrawable
        with(binding.loadingImage) {
            with(drawable) {
                if (this != null && this is AnimationDrawable) {
                    LogUtils.e("Model_render_step_loading_8_stopLoadingAnim")
                    anim = this
                    anim.stop()
                }
            }
            // The image is reset even when no animation was running.
            setImageResource(R.drawable.common_loading_anim)
        }
    }

}
