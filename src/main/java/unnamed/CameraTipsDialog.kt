/*
 * Shows the camera-open failure tips in a cancelable dialog. The layout is inflated, then zero to
 * three extra tip lines are added to its ConstraintLayout according to tipCount, each chained
 * below the one before. The OK button is then constrained below whichever line ends up last and
 * only dismisses the dialog. initViews runs before initDialog, so the content view is already set
 * when the window attributes are written.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.R

/**
 * CameraTipsDialog
 *
 * 相机打开失败提示对话框。
 *
 */
class CameraTipsDialog(context: Context, private val tipCount: Int) :
    Dialog(context, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {
    private lateinit var mRootView: View //整体根视图
    private var okButton: AppCompatButton? = null

    init {
        initViews()
        initDialog()
    }

    private fun initDialog() {
        //dialog配置
        setCancelable(true)
        setCanceledOnTouchOutside(true) //点击Dialog外部可关闭Dialog

        val decorView = window?.attributes
        // 宽度 = 屏幕宽度 - 100dp
        decorView?.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(100f)
        decorView?.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        mRootView =
            inflater.inflate(R.layout.m_devices_box_camera_tips_message, null)
        val container = mRootView.findViewById<ConstraintLayout>(R.id.container)

// 修改按钮文案
        mRootView.findViewById<AppCompatButton>(R.id.okBtn)?.run {
            setText(R.string.got_it)
            clickWithTrigger {
                dismiss()
            }
            okButton = this
        }

        // Every tip gets 21dp side margins, and consecutive tips are 13dp apart.
        val margin = DensityUtils.dp2px(21f)
        val topMargin = DensityUtils.dp2px(13f)
        // Tracks the id that the OK button attaches to. It stays title1 when tipCount is below 2,
        // which also hides title2.
        var lastVisibleId = R.id.title1

        // A tipCount of 2 adds tip2 right under title2 (top margin 0) and tip3 13dp below it. Any
        // value of 2 or more, including 4, adds only these two unless it is exactly 3.
        if (tipCount >= 2) {
            val tip2 = createTipView(
                textId = R.string.m_devices_text_open_camera_fail_6,
                belowViewId = R.id.title2,
                horizontalMargin = margin,
                topMargin = 0
            )
            container.addView(tip2)

            val tip3 = createTipView(
                textId = R.string.m_devices_text_open_camera_fail_7,
                belowViewId = tip2.id,
                horizontalMargin = margin,
                topMargin = topMargin
            )
            container.addView(tip3)
            lastVisibleId = tip3.id
        }

        // Exactly 3 implies the block above ran, so tip4 always chains under tip3.
        if (tipCount == 3) {
            val tip4 = createTipView(
                textId = R.string.text_device_list_hint,
                belowViewId = lastVisibleId,
                horizontalMargin = margin,
                topMargin = topMargin
            )
            container.addView(tip4)
            lastVisibleId = tip4.id
        }

// 隐藏 title2 如果没用
        val title2 = mRootView.findViewById<View>(R.id.title2)
        title2.visibility = if (lastVisibleId == R.id.title1) View.GONE else View.VISIBLE

// 让按钮紧跟最后一条可见的 TextView
        (okButton?.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
            // Re-anchors the button's top to the last line, for example tip4's generated id when
            // tipCount is 3.
            topToBottom = lastVisibleId
        }
        setContentView(mRootView)
    }

    /**
     * Builds a 13dp grey tip line. Width 0 with both sides tied to the container makes it stretch
     * between the horizontal margins.
     */
    private fun createTipView(@StringRes textId: Int, belowViewId: Int, horizontalMargin: Int, topMargin: Int): AppCompatTextView {
        return AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            setText(textId)
            setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.c666666))
            layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topToBottom = belowViewId
                leftToLeft = R.id.container
                rightToRight = R.id.container
                setMargins(horizontalMargin, topMargin, horizontalMargin, 0)
            }
            // The generated id lets the next tip or the OK button constrain to this view, as tip3
            // does through tip2.id.
            id = View.generateViewId()
        }
    }
}
