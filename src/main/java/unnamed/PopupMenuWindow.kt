/*
 * Shows a tip popup above an anchor and closes it through the close button, an outside touch or a
 * five-second timer. The layout is inflated and measured once in init, so showAt can offset the
 * popup by its own height.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.libdialog.R
import com.rentetia.libutils.LogUtils
import kotlin.properties.Delegates
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PopupMenuWindow(val activity: Activity) : PopupWindow(activity,null,0) {

    var popupWidth by Delegates.notNull<Int>()
    var popupHeight by Delegates.notNull<Int>()
    private var autoDismissJob: Job? = null

    init {
        initView()
    }

    fun applyContentSize(contentViewHeight: Int? = 0){
        this.setOutsideTouchable(true)
        this.setFocusable(true)
        // The default 0 gives a height of 0; showAt passes null to get WRAP_CONTENT.
        this.setHeight(contentViewHeight?: ViewGroup.LayoutParams.WRAP_CONTENT)
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun initView() {
        setBackgroundDrawable(ColorDrawable(0))
        val binding = CsLayoutVipTipBinding.inflate(LayoutInflater.from(activity))

        binding.ivClose.clickWithTrigger {
           dismiss()
        }
        contentView = binding.root
        applyContentSize()
        animationStyle = R.style.libdialog_popwin_anim_style
        binding.root.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED)
        popupHeight = binding.root.measuredHeight
        popupWidth = binding.root.measuredWidth
    }

    fun showAt(anchor: View) {
        applyContentSize(null)
        ScreenUtils2.getScreenSize()
        LogUtils.d("YYYY","w,h = $popupWidth, $popupHeight")
        // showAsDropDown starts below the anchor, so subtracting the anchor height, the popup
        // height and a 14dp gap puts the popup above it. For example, a popup of 120 and an anchor
        // of 40 give -160 minus the gap.
        showAsDropDown(anchor, 0, -popupHeight-14f.dp - anchor.measuredHeight)
        // dismiss automatically after five seconds
        autoDismissJob?.cancel()
        // Cancelling first stops an older timer from closing a later show early. The activity must
        // be a BaseActivity, or the cast throws.
        autoDismissJob = (activity as BaseActivity).lifecycleScope.launch {
            delay(5000)
            if (isShowing) {
                dismiss()
            }
        }
    }
}
