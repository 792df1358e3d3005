/*
 * Wraps an inflated title bar layout, looking up every view from rootView once at construction and
 * offering setters for the title, side buttons, divider line, background and heights. Each click
 * setter installs a lambda that hands the click to a companion helper, which runs the caller's
 * listener and then reports the click to Sensors auto-tracking. setTitle, setRightText and
 * setRightIcon also make their views visible, and no method here hides those views again.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class TitleBar(val context: Context, val rootView: View) {

    val titleTv: AppCompatTextView = rootView.findViewById(R.id.titleTv)
    val leftTv: AppCompatTextView = rootView.findViewById(R.id.leftTv)
    val leftBackIv: AppCompatImageView = rootView.findViewById(R.id.leftBackIv)
    val rightLayout: FrameLayout = rootView.findViewById(R.id.rightLayout)
    val rightBtnTv: AppCompatTextView = rootView.findViewById(R.id.rightBtnTv)
    val rightBtnIv: AppCompatImageView = rootView.findViewById(R.id.rightBtnIv)
    val contentLayout: ConstraintLayout = rootView.findViewById(R.id.contentLayout)
    private val statusBarSpace: View = rootView.findViewById(R.id.status_bar_space)
    private val titleBarMain: ConstraintLayout = rootView.findViewById(R.id.title_bar_main)
    val titleBarLine: View = rootView.findViewById(R.id.titleBarLine)
    val leftLayout: FrameLayout = rootView.findViewById(R.id.leftLayout)
    /**
     * These aliases return the same view objects as the fields above.
     */
    val leftBackIcon: AppCompatImageView get() = leftBackIv
    val rightBtnText: AppCompatTextView get() = rightBtnTv
    val rightBtnIcon: AppCompatImageView get() = rightBtnIv

    val titleText: AppCompatTextView get() = titleTv

    /** The title's text, as the pages assign it inside getTitleBar()?.apply { title = ... } (setTitle). */
    var title: String
        get() = titleTv.text.toString()
        set(value) = setTitle(value)

    /**
     * 设置background color
     */
    fun setBackgroundColor(colorId: Int) {
        // colorId goes to setBackgroundResource, so it must be a color or drawable resource id,
        // and the background fills all of rootView, including the area behind the status bar
        // space.
        rootView.setBackgroundResource(colorId)
    }

    /**
     * 设置是否显示标题栏分割线
     */
    fun setLineVisible(isShow: Boolean) {
        // GONE rather than INVISIBLE, so a hidden line also gives up its layout space.
        titleBarLine.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置状态栏高度
     */
    fun setStatusBarHeight(height: Int) {
        val layoutParams: ViewGroup.LayoutParams = statusBarSpace.layoutParams
        // The params object is changed in place and no layout is requested here, so the new height
        // shows on the next layout pass.
        layoutParams.height = height
    }

    /**
     * 设置标题
     */
    fun setTitle(title: Any) {
        // Strings show as given and Ints are read as string resource ids, while any other type,
        // e.g. setTitle(3.5), keeps the old text but still shows the view.
        if (title is String) {
            titleTv.text = title
        } else if (title is Int) {
            titleTv.text = rootView.context.getString(title)
        }
        titleTv.visibility = View.VISIBLE
    }

    /**
     * 设置右文本
     */
    fun setRightText(text: Any, listener: View.OnClickListener?) {
        if (text is String) {
            rightBtnTv.text = text
        } else if (text is Int) {
            rightBtnTv.text = context.getString(text)
        } else {
            // Other types fall back to toString, so setRightText(42L) shows 42, since a Long is
            // not an Int.
            rightBtnTv.text = text.toString()
        }
        // The wrapper is installed even for a null listener, so the click is still tracked.
        rightBtnTv.setOnClickListener { v ->
            invokeRightTextClick(
                listener,
                v
            )
        }
        rightBtnTv.visibility = View.VISIBLE
    }

    /**
     * 右侧按钮
     *
     * @param drawableId 图标ID
     * @param listener 监听器
     */
    fun setRightIcon(drawableId: Int, listener: View.OnClickListener?) {
        rightBtnIv.setImageResource(drawableId)
        rightBtnIv.setOnClickListener { v -> invokeRightIconClick(listener, v) }
        rightBtnIv.visibility = View.VISIBLE
    }

    /**
     * 设置标题栏高度
     */
    fun setTitleBarHeight(height: Int) {
        val layoutParams: ViewGroup.LayoutParams = titleBarMain.layoutParams
        layoutParams.height = height
        // requestLayout makes the new height apply at once.
        titleBarMain.requestLayout()
    }

    /**
     * 设置左侧点击事件
     */
    fun setLeftClickListener(listener: View.OnClickListener?) {
        // This shares leftBackIv's single click listener with setLeftIcon, so whichever of the two
        // runs last wins.
        leftBackIv.setOnClickListener { v -> invokeBackClick(listener, v) }
    }

    /**
     * 设置左侧图标
     *
     * @param drawableId 图标ID
     */
    fun setLeftIcon(drawableId: Int, listener: View.OnClickListener?) {
        leftBackIv.setImageResource(drawableId)
        // Visibility is left unchanged here, unlike in the right-side setters.
        leftBackIv.setOnClickListener { v -> invokeIconClick(listener, v) }
    }

    companion object {
        @SensorsDataInstrumented
        private fun invokeIconClick(listener: View.OnClickListener?, v: View) {
            listener?.onClick(v)
            // Tracking runs after the listener, so a listener that throws keeps the click from
            // being recorded.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }

        @SensorsDataInstrumented
        private fun invokeBackClick(listener: View.OnClickListener?, v: View) {
            listener?.onClick(v)
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }

        @SensorsDataInstrumented
        private fun invokeRightTextClick(listener: View.OnClickListener?, v: View) {
            listener?.onClick(v)
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }

        @SensorsDataInstrumented
        private fun invokeRightIconClick(listener: View.OnClickListener?, v: View) {
            listener?.onClick(v)
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    }


}
