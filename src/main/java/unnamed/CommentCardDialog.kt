/*
 * Builds a screen-wide dialog anchored to the bottom from an inflated card layout. Construction
 * inflates the layout, wires the close icon to dismiss, puts the view a subclass supplies into a
 * frame, sets it as content and then adjusts the window attributes. Callers use the two getters to
 * set the title and confirm views.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.libdialog.R

open class CommentCardDialog(context: Activity) :
    AnimatedDialog(context, R.style.libdialog_AppBaseDialog) {

    private var titleView: AppCompatTextView? = null
    private var closeView: AppCompatImageView? = null
    private var sureView: AppCompatTextView? = null

    init {
        initViews()
        setWindow()
    }

    private fun setWindow() {
        val window = this.window
        val wlp = window?.attributes
        wlp?.width = ScreenUtils2.getScreenWidth()
        wlp?.gravity = Gravity.BOTTOM
    }

    private fun initViews() {
        val views = LayoutInflater.from(context).inflate(R.layout.libdialog_dialog_comment_card, null)
        titleView = views.findViewById(R.id.dialogCardTitleTv)

        closeView = views.findViewById(R.id.dialogCardCloseIv)
        closeView?.setSingleClickListener {
            dismiss()
        }

        sureView = views.findViewById(R.id.dialogSureTv)

        val costumeFl: FrameLayout = views.findViewById(R.id.dialogCostumeFl)
        // This runs while the base constructor runs, so a subclass override executes before the
        // subclass's own property initializers; returning null leaves the frame empty.
        createCostumeView()?.let {
            costumeFl.addView(it)
        }
        setContentView(views)

    }

    /**
     * The base version throws, so every subclass must override it.
     */
    open fun createCostumeView(): View? {
        throw NullPointerException()
    }

    fun getTitleView() = titleView

    fun getSureView() = sureView
}
