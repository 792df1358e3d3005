/*
 * Shows a bar inside the host page's root FrameLayout, placed just above a given vertical
 * coordinate, and removes it after three seconds. The presenter registers itself on the lifecycle
 * when it is built. showAt attaches the view on its first call. A call made while the bar is still
 * shown cancels the pending hide job, which restarts the timer. Clicks on the join view run
 * whatever action was set through setJoinAction.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PopupBarPresenter(
    private val page: Any,
    private val lifecycle: Lifecycle
) : DefaultLifecycleObserver {
    var job: Job? = null
    /**
     * Resolved on first use; a page that is neither fragment, activity nor Context falls back to
     * Utils.getApp().
     */
    private val context by lazy {
        when (page) {
            is BaseFragment -> page.requireContext()
            is BaseActivity -> page
            is Context -> page
            else -> Utils.getApp()
        }
    }

    /**
     * Inflated once and reused across showAt calls; layout params come from addView.
     */
    val binding by lazy {
        PopupBarBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * While null, clicks on the join view do nothing.
     */
    private var joinAction: (() -> Unit)? = null

    init {
        lifecycle.addObserver(this)
    }

    fun setJoinAction(action: (() -> Unit)?) {
        joinAction = action
    }

    private fun onJoinClick(view: AppCompatTextView) {
        joinAction?.invoke()
    }

    /**
     * Puts the bar's bottom 5dp above viewTop. It reads the root's height, so it is called through
     * post after layout. Example: if viewTop is 800, the height is 100 and dp(5f) is 15, the top
     * margin is 685.
     */
    private fun positionBar(viewTop: Int) {
        val lp = binding.root.layoutParams as FrameLayout.LayoutParams
        val margin = DensityUtils.dp(12f)
        lp.setMargins(margin, viewTop - binding.root.height - DensityUtils.dp(5f), margin, 0)
        binding.root.layoutParams = lp
    }

    /**
     * Returning null makes showAt do nothing.
     */
    private fun findHostFrame(): FrameLayout? {
        return when (page) {
            is BaseFragment -> page.getCachedView() as? FrameLayout
            is BaseActivity -> page.window.decorView as? FrameLayout
            else -> null
        }
    }

    private fun removeView2() {
        if (binding.root.parent != null) {
            (binding.root.parent as ViewGroup).removeView(binding.root)
        }
    }

    private fun detachFromParent() {
        removeView2()
    }

    fun showAt(viewTop: Int) {
        val hostFrame = findHostFrame() ?: return
        // The listener and addView run only when detached, so repeat calls never add the view
        // twice.
        if (binding.root.parent == null) {
            binding.joinView.clickWithTrigger {
                onJoinClick(it)
            }
            hostFrame.addView(binding.root, FrameLayout.LayoutParams(-1, -2))
            binding.root.post { positionBar(viewTop) }
        } else {
            // A repeat call does not move the bar; it only restarts the hide timer.
            job?.cancel()
        }
        // Hide the bar again after three seconds
        job = lifecycle.coroutineScope.launch(Dispatchers.Default) {
            delay(3000)
            withContext(Dispatchers.Main) {
                detachFromParent()
            }
        }
    }
}
