package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.weight.ShareInfoBean

/**
 * Shares a model as an image: the dialog offers saving the cover or sharing it with the link; each
 * choice first goes through [callback] (which asks for the storage permission), then to
 * [saveImage] or [shareImage].
 */
class ShareImageHelper(private val activity: Activity, private val callback: Callback) {
    interface Callback {
        fun onSaveRequest()
        fun onShareRequest(platform: Int)
    }

    private var cover: ShareInfoBean? = null
    private var title = ""
    private var url = ""
    private var dialog: AlertDialog? = null

    fun showShareDialog(cover: ShareInfoBean?, title: String, url: String, author: SimpleUserInfo?) {
        this.cover = cover
        this.title = if (author != null) "$title - ${author.nickName}" else title
        this.url = url
        dialog = AlertDialog.Builder(activity)
            .setTitle(this.title)
            .setItems(arrayOf(activity.getString(android.R.string.copy), activity.getString(android.R.string.ok))) { _, which ->
                if (which == 0) callback.onSaveRequest() else callback.onShareRequest(which)
            }
            .show()
    }

    fun shareImage() {
        val text = listOfNotNull(title, url, cover?.url).joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, title))
    }

    /** Saves the cover into the gallery, off the main thread. */
    fun saveImage() {
        val coverUrl = cover?.url ?: return
        Thread {
            try {
                val bitmap = Glide.with(activity).asBitmap().load(coverUrl).submit().get()
                MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, title, url)
            } catch (e: Exception) {
                // the cover could not be loaded or stored; nothing is saved
            }
        }.start()
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
    }
}
