/*
 * Shows a popup below an anchor view with a close icon and an action link, and dismisses it five
 * seconds after showAnchored unless it is already closed.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.libdialog.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AnchoredPopup(
    val activity: Activity, val clickListener: View.OnClickListener,
) : PopupWindow(activity, null, 0) {

    init {
        initView()
    }

    fun setContentHeight(contentViewHeight: Int? = 0) {
        isOutsideTouchable = true
        isFocusable = true
        // Null means wrap content; any number, including the default 0, becomes the exact height,
        // so the popup built in initView has height 0 until showAnchored passes null.
        contentViewHeight?.let { height = it } ?: run {
            height = LayoutParams.WRAP_CONTENT
        }
        width = LayoutParams.WRAP_CONTENT
    }

    fun initView() {
        /** 使默认返回键能关闭 PopupWindow */
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val binding = AnchoredPopLayoutBinding.inflate(LayoutInflater.from(activity))
        binding.closeIv.clickWithTrigger { dismiss() }
        // Dismisses first, then forwards the clicked view to clickListener.
        binding.actionTv.clickWithTrigger { dismiss(); clickListener.onClick(it) }
        /**内容view */
        contentView = binding.root
        setContentHeight()
        animationStyle = R.style.libdialog_popwin_anim_style
    }

    /**
     * activity must be a BaseActivity, since the timer runs in its lifecycleScope and the cast
     * throws otherwise.
     */
    fun showAnchored(anchor: View) {
        setContentHeight(null)
        /** 显示在 anchor 下方，5 秒后自动关闭 */
        showAsDropDown(anchor)

        (activity as BaseActivity).lifecycleScope.launch {
            delay(5000L)
            if (isShowing) {
                dismiss()
            }
        }
    }
}
