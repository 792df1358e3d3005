package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.comment.model.CommentOuterType
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.modulecomment.R
import com.rentetia.modulecomment.model.bean.CommentBean
import com.rentetia.modulecomment.model.bean.CommentExpandItem

/**
 * Sends comments on one target from the list pages: opens the reply box on the target or on a
 * comment, uploads the picked pictures, parses the @mentions and posts the comment; the new
 * comment goes to the reply listener as a list item with the item and position that were replied to.
 */
class CommentHelper(
    private val targetId: String,
    private val repository: CommentRepository,
    private val outerType: CommentOuterType,
    fragment: Fragment,
) : PicturePickerController(fragment) {

    private var loadingDialog: LoadingDialog? = null
    private var draftChange: ((Boolean) -> Unit)? = null
    private var pageChange: ((Int) -> Unit)? = null
    private var replyChange: ((CommentExpandItem, CommentExpandItem?, Int) -> Unit)? = null

    // The comment replied to (null: the target itself) and its adapter position
    private var clickItem: CommentExpandItem? = null
    private var clickPosition = 0
    private var uploader: PictureUploader? = null

    fun setDialogProvider(dialog: LoadingDialog?) {
        loadingDialog = dialog
    }

    fun setDraftChangeListener(listener: (Boolean) -> Unit) {
        draftChange = listener
    }

    /** Asked with the picker's request code when the reply box wants pictures. */
    fun setPageChangeListener(listener: (Int) -> Unit) {
        pageChange = listener
    }

    fun setReplyChangeListener(listener: (CommentExpandItem, CommentExpandItem?, Int) -> Unit) {
        replyChange = listener
    }

    /** Opens the reply box on [item], or on the target itself when it is null. */
    fun performCommentAction(item: CommentExpandItem?, position: Int) {
        clickItem = item
        clickPosition = position
        presenter.showReplyDialog(item?.bean?.userInfo?.nickName ?: "")
    }

    /** The picture permission is granted or not needed: the picker opens. */
    fun refreshAfterPermission() {
        openImagePicker()
    }

    /** True when the result was the picker's, the mention list's or the preview's. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val handled = onActivityResult(requestCode, resultCode, data)
        if (handled) {
            dispatchPendingUpdate()
        }
        return handled
    }

    override fun onSendStateChanged(canSend: Boolean) {
        draftChange?.invoke(canSend)
    }

    override fun openAlbum() {
        pageChange?.invoke(17)
    }

    override fun sendReply(
        pictureList: List<PictureInfoBean>,
        content: String,
        atUserList: List<SimpleUserInfo>
    ) {
        loadingDialog?.show()
        presenter.dismiss()
        if (pictureList.isEmpty()) {
            sendContent(content, ArrayList(atUserList), emptyList())
            return
        }
        // Pictures are uploaded first; the comment carries their uploaded paths.
        val pictures = ArrayList(pictureList)
        uploader?.cancelUpload()
        uploader = PictureUploader(activity, 10, pictures, object : IndexedItemListener<Boolean> {
            override fun notifyItemChanged(index: Int) {
            }

            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    sendContent(content, ArrayList(atUserList), pictures.mapNotNull { it.preuploadBean?.filePath })
                } else {
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, errorInfo: String?, throwable: Throwable?) {
                showFailure(null)
            }
        }).also { it.startUploadPipeline() }
    }

    private fun sendContent(content: String, atUsers: ArrayList<SimpleUserInfo>, pictures: List<String>) {
        val item = clickItem
        val position = clickPosition
        // A reply to a reply stays in the thread of its top comment.
        val parentId = item?.let { if (it.bean.parentId.isNullOrEmpty()) it.bean.id else it.bean.parentId }
        val replyId = if (item != null && item.type != 0) item.bean.id else null
        val type = when (outerType) {
            CommentOuterType.COMMENT_MODEL -> if (item == null) 1 else 2
            CommentOuterType.COMMENT_POST -> if (item == null) 3 else 4
        }
        val disposable = submitContent(content, atUsers).subscribe({ parsed ->
            repository.sendComment(targetId, parentId, replyId, type, parsed.msg ?: content, pictures,
                parsed.result?.list?.map { it.userId } ?: emptyList(),
                object : ResultCallback2<CommentBean> {
                    override fun onSuccess(result: CommentBean?) {
                        loadingDialog?.dismiss()
                        ToastUtils.show(activity.getString(R.string.m_comment_successful))
                        presenter.resetReply()
                        clickItem = null
                        // A reply is a reply row (type 1) under its comment; a new comment is a top-level row.
                        result?.let { replyChange?.invoke(if (item == null) it.convertItem() else CommentExpandItem(it, 1), item, position) }
                    }

                    override fun onFailure(code: Int, errorInfo: String?, throwable: Throwable?) {
                        showFailure(errorInfo)
                    }
                })
        }, {
            showFailure(activity.getString(R.string.m_comment_parsing_failed))
        })
        repository.addDisposable(disposable)
    }

    private fun showFailure(msg: String?) {
        loadingDialog?.dismiss()
        ToastUtils.show(if (msg.isNullOrEmpty()) activity.getString(R.string.m_comment_failed) else msg)
    }
}
