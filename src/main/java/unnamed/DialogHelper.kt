/*
 * Builds Android Dialogs from a layout and window settings gathered by a fluent Builder, then
 * hands each one out inside a DialogWrapper. The setters only record values; nothing touches a
 * Dialog until build(), which creates it with the theme, sets the content view, and applies dim,
 * gravity, size and bar styling to its window. The wrapper then shows and dismisses the dialog and
 * looks up views inside the same layout.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import com.rentetia.libdialog.R

class DialogHelper {
    companion object {
        /** The factory that makes dialog builders: this companion. */
        val builderFactory: Companion get() = this

        fun create(context: Activity): Builder {
            return Builder(context)
        }
    }

    class Builder(private val context: Activity) {

        /**
         * Must be set through setLayout, setLayoutView or setLayoutRes before build() or
         * getLayout(), or reading this lateinit throws.
         */
        private lateinit var layout: View
        /**
         * A null width, height, gravity or flags value means build() leaves the window's own
         * setting in place.
         */
        private var width: Int? = null
        private var height: Int? = null
        private var themeRes: Int = R.style.libdialog_baseDialog
        private var gravity: Int? = null
        private var flags: Int? = null
        private var cancelable: Boolean = true
        /**
         * Written straight into the window attributes in build(), so the default 0 means no
         * dimming behind the dialog.
         */
        private var dimAmount: Float = 0f
        private var isStatusTransparent: Boolean = false
        private var isLightModel: Boolean = false

        fun setDimAmount(dimAmount: Float): Builder {
            this.dimAmount = dimAmount
            return this
        }

        fun setThemeRes(themeRes: Int): Builder {
            this.themeRes = themeRes
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun setHeightPercent(height: Float): Builder {
            // Converts a fraction of the screen height to pixels at call time, e.g. 0.5 on a 2000
            // px tall screen gives 1000; a later setHeight overrides it.
            this.height = (ScreenUtils.screenHeight() * height).toInt()
            return this
        }

        fun setWidthPercent(width: Float): Builder {
            // Works like setHeightPercent but uses the screen width; whichever of setWidth and
            // setWidthPercent is called last wins.
            this.width = (ScreenUtils.screenWidth() * width).toInt()
            return this
        }

        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }

        fun setLayoutView(view: View): Builder {
            setLayout(view)
            return this
        }

        fun setLayoutRes(layoutRes: Int): Builder {
            // Inflated without a parent, so the root element's layout_ attributes are not turned
            // into layout params.
            setLayout(LayoutInflater.from(context).inflate(layoutRes, null, false))
            return this
        }

        fun setStatusBarTransparent(isStatusTransparent: Boolean): Builder {
            this.isStatusTransparent = isStatusTransparent
            return this
        }

        fun setLightStatusBar(isLightModel: Boolean): Builder {
            this.isLightModel = isLightModel
            return this
        }

        fun setLayout(layout: View) {
            this.layout = layout
        }

        fun getLayout(): View {
            return this.layout
        }

        fun build(): DialogWrapper {
            val dialog = Dialog(context, themeRes)
            dialog.setContentView(getLayout())
            dialog.setCancelable(cancelable)
            dialog.window?.attributes?.dimAmount = dimAmount
            gravity?.run {
                dialog.window?.setGravity(this)
            }
            flags?.run {
                dialog.window?.addFlags(this)
            }
            // Takes the attributes object once, sets width and height on it, and writes it back at
            // the end so the window applies the new size.
            val layoutParams = dialog.window?.attributes
            width?.run {
                layoutParams?.width = this
            }
            height?.run {
                layoutParams?.height = this
            }
            if (isStatusTransparent) {
                dialog.window?.setStatusBarColor(0x00000000)
                dialog.window?.setNavigationBarColor(Color.TRANSPARENT)
            }
            if (isLightModel) {
                // Dark status bar icons are requested through the decor view's insets controller;
                // if the window, view or controller is null, nothing is set.
                dialog.window?.decorView?.let { view ->
                    ViewCompat.getWindowInsetsController(view)
                }?.isAppearanceLightStatusBars = isLightModel
            }
            dialog.window?.attributes = layoutParams
            dialog.setOnShowListener {

            }
            dialog.setOnDismissListener {

            }
            return DialogWrapper(dialog, getLayout())
        }
    }

    class DialogWrapper(private val dialog: Dialog, private val view: View) {

        fun getDialog(): Dialog {
            return dialog
        }

        fun show() {
            // Skips show() when the dialog is already visible, so repeated calls have no effect.
            if (!dialog.isShowing) {
                dialog.show()
            }
        }

        fun dismiss() {
            dialog.dismiss()
        }

        fun <T : View> findView(viewId: Int): T {
            // Searches only the layout passed in at build time; the caller chooses T.
            return view.findViewById<T>(viewId)
        }

        fun setCancelable(cancelable: Boolean) {
            dialog.setCancelable(cancelable)
        }
        fun setCanceledOnTouchOutside(cancelable: Boolean) {
            dialog.setCanceledOnTouchOutside(cancelable)
        }
        /**
         * Replaces the empty dismiss listener installed by build() and passes the wrapped dialog
         * to the callback.
         */
        fun setOnDismissListener(listener: (Dialog) -> Unit) {
            dialog.setOnDismissListener {
                listener.invoke(dialog)
            }
        }
    }


}
