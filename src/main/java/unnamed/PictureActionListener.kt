package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.iofile.model.bean.PictureInfoBean

/** What the reply box (CommentReplyDialog) asks of its owner. */
interface PictureActionListener {
    /** Shows the picked pictures from [position]. */
    fun previewPicture(position: Int, pictureList: List<PictureInfoBean>)

    /** Whether the box holds something to send (text or pictures). */
    fun onSendStateChanged(canSend: Boolean)

    fun sendReply(pictureList: List<PictureInfoBean>, content: String, atUserList: List<SimpleUserInfo>)

    /** Opens the list of users to mention. */
    fun openContacts()

    /** Opens the picture picker (after its permission). */
    fun openAlbum()
}
