package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.baselibrary.R

/**
 * One page of a multi-step screen: its content view is added into the host activity's layout and
 * removed again (BoxWifiConnectActivity keeps them on a stack). After [initDialog], attaching the
 * content calls [onShown] and removing it calls [onHide]; [initObserver] ties the page to the
 * activity's lifecycle.
 */
abstract class BaseCustomDialog(private val host: FragmentActivity) : DefaultLifecycleObserver {
    private var titleBar: TitleBar? = null

    abstract fun getContentView(): View

    fun initDialog() {
        getContentView().addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = onShown()
            override fun onViewDetachedFromWindow(v: View) = onHide()
        })
    }

    /** The title bar is the content's R.id.titleBar; a page without one has none. */
    fun initTitleBar() {
        titleBar = getContentView().findViewById<View>(R.id.titleBar)?.let { TitleBar(host, it) }
    }

    fun getTitleBar(): TitleBar? = titleBar

    fun initObserver() = host.lifecycle.addObserver(this)

    open fun onShown() {}

    open fun onHide() {}
}
