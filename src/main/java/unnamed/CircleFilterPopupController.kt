/*
 * Keeps one filter popup window, anchored to a view, and forwards its item selections and
 * dismissals to a listener. The window is built in init. show marks the popup as open, and the
 * dismiss callback clears that flag and turns the arrow back. animateArrow reuses one 320 ms
 * animator that runs from 0 to 180 degrees, with 180 added when closing.
 */
package unnamed

import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.baselibrary.weight.sort.PostShortWindow
import java.util.ArrayList

class CircleFilterPopupController(
    private val activity: Activity,
    private val showView: View,
    private val shortList: ArrayList<CircleFilterTypeBean>
) {

    // 初始化复用 Window
    private var window: PostShortWindow? = null
    /**
     * Read when each callback fires, so a listener set after the window is built still receives
     * events; while null, events are dropped.
     */
    private var listener: FilterSelectListener? = null
    /** The arrow beside the anchor that animateArrow turns; set by the caller that owns it. */
    var arrowIcon: AppCompatImageView? = null
    /**
     * Set only by show, so a dismiss that follows no show leaves the arrow as it is.
     */
    private var isShowing = false
    private var rotationAnimator: ValueAnimator? = null

    init {
        createWindow()
    }

    /**
     * Calling this again replaces the window, and the old one no longer reaches this controller's
     * flag.
     */
    fun createWindow() {
        window = PostShortWindow(activity, shortList).apply {
            setOnSelectListener(object : PostShortWindow.OnSelectListener {
                override fun onSelect(info: CircleFilterTypeBean) {
                    listener?.onItemSelected(info)
                }
            })
            setOnDismissListener {
                listener?.onDismiss()
                if (this@CircleFilterPopupController.isShowing) {
                    this@CircleFilterPopupController.isShowing = false
                    animateArrow(false)
                }
            }
        }
    }

    fun cancelAnimation() {
        rotationAnimator?.cancel()
    }

    fun animateArrow(isShow: Boolean) {
        // Created lazily on first use and reused for both directions.
        if (rotationAnimator == null) {
            rotationAnimator = ValueAnimator.ofFloat(0f, 180f).apply {
                duration = 320
            }
        }
        // Drops the previous direction's listener so that a single offset applies per run.
        rotationAnimator?.removeAllUpdateListeners()
        rotationAnimator?.addUpdateListener {
            // Opening sweeps 0 to 180 degrees; closing sweeps 180 to 360, which looks the same as
            // 0.
            arrowIcon?.rotation = (it.animatedValue as Float) + (if (isShow) 0 else 180)
        }
        rotationAnimator?.start()
    }

    fun setListener(dateChangeListener: FilterSelectListener?) {
        this.listener = dateChangeListener
    }

    fun show() {
        isShowing = true
        window?.showAtAnchor(showView)
    }

    // 回调接口
    interface FilterSelectListener {
        fun onItemSelected(info: CircleFilterTypeBean)
        fun onDismiss()
    }

}
