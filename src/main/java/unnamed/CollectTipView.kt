/*
 * Shows an inflated tip view over a fragment's cached root or an activity's decor view, placed
 * just above a given y coordinate, and removes it three seconds later. It registers itself as an
 * observer of the given lifecycle and runs its removal timer in that lifecycle's coroutine scope.
 * Calling show while the tip is still attached cancels the pending timer and starts a new one, so
 * the tip stays for three seconds after the latest call.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectTipView(private val page: Any, private val lifecycle: Lifecycle):DefaultLifecycleObserver {
    /**
     * Resolved once on first use: a fragment's required context, the page itself if it is an
     * activity or context, otherwise the application context.
     */
    private val context: Context by lazy {
        when (page) {
            is BaseFragment -> {
                page.requireContext()
            }
            is BaseActivity -> {
                page
            }
            is Context -> {
                page
            }
            else -> {
                Utils.getAppContext()
            }
        }
    }

    /**
     * Pending removal timer; replaced on each show call.
     */
    private var job:Job? = null

    private val tipView: View by lazy {
        // Inflated without a parent and created once, so the same view can be added and removed
        // repeatedly.
        LayoutInflater.from(context).inflate(R.layout.layout_collect_tip, null)
    }

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Returns null when the page is neither kind or its root is not a FrameLayout; show then does
     * nothing.
     */
    private fun findContainer(): FrameLayout? {
        return when (page) {
            is BaseFragment -> {
                val cachedView = page.getCachedView()
                if(cachedView is FrameLayout){
                    cachedView
                }else{
                    null
                }
            }
            is BaseActivity -> {
                val decorView = page.window.decorView
                if(decorView is FrameLayout){
                    decorView
                }else{
                    null
                }
            }
            else -> {
               null
            }
        }
    }

    fun removeTip(){
        // Does nothing when the tip is not attached.
        if(tipView.parent != null){
            val parent = tipView.parent
            (parent as ViewGroup).removeView(tipView)
        }
    }

    fun show(viewTop: Int) {
        findContainer()?.let {
            if(tipView.parent==null){
                it.addView(tipView, FrameLayout.LayoutParams(-1, -2))
                // Deferred until after layout so the tip's height is known; the top margin puts
                // its bottom 5dp above viewTop, e.g. viewTop 800, height 100 and 5dp as 15px give
                // 685.
                tipView.post {
                    (tipView.layoutParams as FrameLayout.LayoutParams).let { frameParams ->
                        val margin = DensityUtils2.dp2px(12f)
                        frameParams.setMargins(
                            margin,
                            viewTop - tipView.height - DensityUtils2.dp2px(5f),
                            margin,
                            0
                        )
                        tipView.layoutParams = frameParams
                    }
                }
            }else{
                job?.cancel()
            }

            // Waits off the main thread, then removes the view on the main dispatcher because
            // views are touched only there.
            job= lifecycle.coroutineScope.launch(Dispatchers.Default) {
                delay(3000)
                withContext(Dispatchers.Main){
                    removeTip()
                }
            }
        }
    }
}
