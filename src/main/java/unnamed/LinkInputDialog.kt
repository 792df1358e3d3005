package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.rentetia.baselibrary.R

/**
 * Asks for a link to insert into rich text: its address, its title and an optional cover picture.
 * Confirm hands over (address, title, cover url); the caller checks them and dismisses the dialog.
 */
class LinkInputDialog private constructor(activity: Activity) : Dialog(activity) {

    private var pictureUrl: String? = null
    private var confirmListener: ((name: String, link: String?, pwd: String?) -> Unit)? = null

    init {
        setContentView(R.layout.m_group_dialog_add_link)
        findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvConfirm).setOnClickListener {
            confirmListener?.invoke(
                findViewById<EditText>(R.id.etLinkUrl).text.toString().trim(),
                findViewById<EditText>(R.id.etLinkTitle).text.toString().trim(),
                pictureUrl
            )
        }
    }

    /** The cover picture; the caller loads the chosen image into it. */
    fun getPictureView(): ImageView? = findViewById(R.id.ivPic)

    fun setPictureUrl(url: String) {
        pictureUrl = url
    }

    /** The cover view is marked selected once a picture is set. */
    fun onPictureChanged() {
        getPictureView()?.isSelected = !pictureUrl.isNullOrEmpty()
    }

    fun setOnConfirmListener(listener: (name: String, link: String?, pwd: String?) -> Unit) {
        confirmListener = listener
    }

    companion object {
        fun create(activity: Activity, init: (LinkInputDialog) -> Unit): LinkInputDialog =
            LinkInputDialog(activity).also(init)
    }
}
