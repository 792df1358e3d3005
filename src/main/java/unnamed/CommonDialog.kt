/*
 * Builds a dialog view with an optional title, a message, up to two buttons and a close icon, all
 * set up once from the constructor arguments when the object is created. The caller gets the
 * inflated view through rootView or binding and shows it in its own container. The setters can
 * then override the message, its alignment, the button actions, the maximum content height and the
 * icon. Button and close clicks never dismiss anything here: they call the given callbacks, and
 * dismissListener is the fallback.
 */
package unnamed

import android.content.Context
import android.text.Layout
import android.text.SpannedString
import android.text.StaticLayout
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

/**
 * 通用弹框
 */
class CommonDialog(private val context: Context,
                            private val message: CharSequence,
                            private val title: String?,
                            private val leftText: String?,
                            private var leftClickListener: (() -> Unit)?,
                            private val rightText: String?,
                            private var rightClickListener: (() -> Unit)?,
                            private val dismissListener: () -> Unit
) {

    /**
     * Assigned by initViews from the init block, so it is set before any other member can be used.
     */
    lateinit var mRootView: DialogCommonBinding

    val rootView: View
        get() = mRootView.root

    val binding: DialogCommonBinding
        get() = mRootView

    init {
        initViews()
    }

    private fun initViews() {
        mRootView = DialogCommonBinding.inflate(LayoutInflater.from(context))

        mRootView.titleView.run {
            if (TextUtils.isEmpty(title)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = title
            }
        }

        mRootView.messageView.run {
            // Width available for the message: the screen width minus 65dp on each side. For
            // example, a 1080px screen at density 3 gives 1080 - 390 = 690px.
            val margin  = ScreenUtils2.screenWidth() - DensityUtils2.dpToPx(65f * 2)
            val gravity: Int
            val layout = StaticLayout(message, paint, margin, Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, true)
            // The message is measured with the view's own paint. If it wraps past one line it is
            // aligned to the start, and a single line is centred.
            gravity = if (layout.lineCount > 1) {
                Gravity.START
            } else {
                Gravity.CENTER
            }
            this.gravity = gravity

            // A SpannedString may carry clickable spans, and they only react to taps once a
            // LinkMovementMethod is installed.
            if (message is SpannedString) {
                movementMethod = LinkMovementMethod.getInstance()
            }
            this.text = message
        }

        mRootView.leftButton.run {
            if (TextUtils.isEmpty(leftText)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = leftText
            }
            clickWithTrigger {
                // invoke returns Unit, which is never null, so dismissListener runs only when no
                // left listener was given. The same rule applies to the right button.
                leftClickListener?.invoke() ?: dismissListener.invoke()
            }
        }

        mRootView.rightButton.run {
            if (TextUtils.isEmpty(rightText)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = rightText
            }
            clickWithTrigger {
                rightClickListener?.invoke() ?: dismissListener.invoke()
            }
        }

        //判断分割线是否显示
        mRootView.run {
            // The divider between the buttons is shown only when both buttons are visible.
            if (rightButton.visibility == View.VISIBLE &&
                leftButton.visibility == View.VISIBLE
            ) {
                dividerView.visibility = View.VISIBLE
            } else {
                dividerView.visibility = View.GONE
            }
        }

        //判断底部分割线是否显示
        mRootView.run {
            // The bottom bar and its divider are hidden only when neither button is visible.
            if (rightButton.visibility == View.VISIBLE ||
                leftButton.visibility == View.VISIBLE
            ) {
                return@run
            }
            bottomDivider.visibility = View.GONE
            bottomBar.visibility = View.GONE
        }
    }

    /**
     * The close icon always calls dismissListener, whatever isShow is, and isShow only decides
     * whether the icon is visible.
     */
    fun setCloseVisible(isShow:Boolean){
        mRootView.closeIv.clickWithTrigger {
            dismissListener.invoke()
        }
        mRootView.closeIv.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    fun setGravity(gravity: Int) {
        mRootView.messageView.gravity = gravity
    }

    /**
     * An Int is treated as a string resource id, and any other type that is not a CharSequence is
     * ignored. The gravity chosen in initViews is not recomputed for the new text.
     */
    fun setMessage(mag: Any) {
        when (mag) {
            is Int -> {
                mRootView.messageView.setText(mag)
            }
            is CharSequence -> {
                mRootView.messageView.text = mag
            }
            else -> {
            }
        }
    }

    /**
     * The handler given here has no fallback to dismissListener.
     */
    fun setLeftAction(listener: () -> Unit) {
        mRootView.leftButton.clickWithTrigger { listener.invoke() }
    }

    fun setRightAction(listener: () -> Unit) {
        mRootView.rightButton.clickWithTrigger { listener.invoke() }
    }

    fun setMaxHeight(h: Int) {
        mRootView.contentView.maxHeight = h
    }

    /**
     * -1 hides the icon, and any other value is loaded as a drawable resource.
     */
    fun setIcon(iconId: Int) {
        mRootView.iconView.run {
            if (iconId == -1) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setImageResource(iconId)
            }
        }
    }

}
