package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.rentetia.libdialog.R

/**
 * The long-press menu of a previewed picture, at the bottom: 0 saves the picture, 1 (listed only
 * when the picture holds text) saves its text. A tap hands the dialog and the index to the listener.
 */
class SaveOptionDialog(context: Context) : Dialog(context, R.style.libdialog_AppBaseDialog) {
    private var showSaveOption = false
    private var listener: DialogInterface.OnClickListener? = null

    fun setShowSaveOption(show: Boolean) {
        showSaveOption = show
    }

    fun setOnOptionClickListener(listener: DialogInterface.OnClickListener) {
        this.listener = listener
    }

    override fun show() {
        val names = listOfNotNull(context.getString(R.string.m_scan_save_picture),
            context.getString(R.string.save_text).takeIf { showSaveOption })
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            names.forEachIndexed { index, name ->
                addView(TextView(context).apply {
                    text = name
                    textSize = 16f
                    gravity = Gravity.CENTER
                    minHeight = (52 * resources.displayMetrics.density).toInt()
                    setOnClickListener { listener?.onClick(this@SaveOptionDialog, index) }
                })
            }
        })
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        super.show()
    }
}
