/*
 * Sends a top-level comment or a reply from the reply dialog: a caller first picks the target with
 * setCommentTarget or setReplyTarget, and sendReply later stores the draft and starts the send.
 * Pictures, if any, are uploaded first; then the text and @ users go through the two-argument
 * submitContent, and onParsed hands the result to sendComment, which calls the repository. Target
 * ids, draft text, @ users and pictures are fields shared across these asynchronous steps, so each
 * step reads what the earlier ones left. Every failure path dismisses the loading dialog and
 * reopens the reply dialog, except for a few server codes. On success the Callback receives the
 * new item, and the draft is cleared.
 */
package com.rentetia.modulecomment.comment

import androidx.fragment.app.Fragment
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.comment.model.CommentOuterType
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.modulecomment.R
import com.rentetia.modulecomment.model.bean.CommentBean
import com.rentetia.modulecomment.model.bean.CommentHeaderBean
import com.rentetia.modulecomment.model.bean.CommentReplyBean
import com.qmuiteam.qmui.widget.section.QMUISection
import unnamed.CommentRepository
import unnamed.IndexedItemListener
import unnamed.LoadingDialog
import unnamed.PicturePickerController
import unnamed.PictureUploader
import unnamed.ResultCallback2
import unnamed.ToastUtils

/**
 * 模块评论发送管理
 *
 */
class CommentSender(
    repository: CommentRepository,
    private var outerType: CommentOuterType,
    fragment: Fragment,
) : PicturePickerController(fragment) {

    /**
     * Held as a nullable var and used only through safe calls.
     */
    private var repository: CommentRepository? = repository

    //回调
    private var callback: Callback? = null
    //图片上传工具
    private var uploader: PictureUploader? = null
    //加载框
    private var loadingDialog: LoadingDialog? = null

    //评论接口pageId
    private var pageId = ""

    //评论头id
    private var commentId: String? = null

    //被回复的评论id，如果是回复评论头，则二者都为null
    private var beReplyId: String? = null

    //添加评论或修改的section
    private var section: QMUISection<CommentHeaderBean, CommentReplyBean>? = null
    /**
     * Position of the tapped item inside section, or null when no item was tapped. It is passed
     * back unchanged to Callback after a successful send.
     */
    private var itemPosition: Int? = null

    //选择器内容、@用户、图片
    private var content = ""
    /**
     * The field lists are refilled by sendReply rather than replaced, so later asynchronous steps
     * read the lists as they were at send time.
     */
    private val atUserList = ArrayList<SimpleUserInfo>()
    private val pictureList = ArrayList<PictureInfoBean>()
    /**
     * -1 by default. A positive value makes the next successful send show the reward toast once,
     * after which it is set to 0.
     */
    private var rewardAmount = -1

    /**
     * The draft is stored first because the upload and parse steps run later and read these
     * fields. The reply dialog closes while the loading dialog stays up until success or failure.
     */
    override fun sendReply(
        pictureList: List<PictureInfoBean>,
        content: String,
        atUserList: List<SimpleUserInfo>
    ) {
        //记录内容、@用户、图片
        this.content = content
        this.atUserList.clear()
        this.atUserList.addAll(atUserList)
        this.pictureList.clear()
        this.pictureList.addAll(pictureList)
        loadingDialog?.show()
        presenter.dismiss()
        submitContent()//如果需要上传图片，就会采用上传图片的回调，
    }

    /**
     * With at least one picture, parsing waits for the upload to finish. Otherwise the text is
     * parsed right away.
     */
    private fun submitContent() {
        if (pictureList.isNotEmpty()) {
            uploadPictures()
        } else {
            parseContent()
        }
    }

    /**
     * The subscription is registered with repository through addDisposable.
     */
    private fun parseContent() {
        val disposable = submitContent(content, atUserList)
            .subscribe(
                { result ->
                    onParsed(result)
                }, { e ->
                    onParseFailed(e)
                }
            )
        repository?.addDisposable(disposable)
    }

    /**
     * 评论发送成功
     */
    private fun resetDraft() {
        // The target ids and the draft are cleared here, but section and itemPosition stay until
        // the next set*Target call replaces them.
        pageId = ""
        commentId = null
        beReplyId = null
        content = ""
        atUserList.clear()
        pictureList.clear()
    }

    /**
     * 解析内容完成
     */
    private fun onParsed(listBean: SimpleResponseBean<CommonListBean<SimpleUserInfo>>) {
        // The server's msg is preferred as the final text. The local draft is used only when msg
        // is null.
        val dataContent = listBean.msg ?: content
        val atList = listBean.result
            ?.list!!
        // commentId and beReplyId are read now, so the target set before sendReply must not have
        // changed meanwhile.
        sendComment(dataContent, atList, pictureList, commentId, beReplyId)
    }

    /**
     * The reply dialog reopens with an empty nickname so the user can retry.
     */
    private fun onParseFailed(e: Throwable) {
        loadingDialog?.dismiss()
        ToastUtils.show(activity.getString(R.string.m_comment_parsing_failed))
        presenter.showReplyDialog("")
        e.printStackTrace()
    }

    /**
     * Closing also cancels any upload still running.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        loadingDialog?.dismiss()
        uploader?.cancelUpload()
    }

    fun getLoadingDialog(): LoadingDialog? {
        return loadingDialog
    }

    /**
     * Clearing both ids makes sendComment treat the send as a top-level comment, which uses type 1
     * or 3.
     */
    fun setCommentTarget(pageId: String, section: QMUISection<CommentHeaderBean, CommentReplyBean>?, itemPosition: Int?) {
        this.pageId = pageId
        commentId = null
        beReplyId = null
        this.section = section
        this.itemPosition = itemPosition
        presenter.showReplyDialog("")
    }

    fun setReplyTarget(
        pageId: String,
        commentId: String?,
        beReplyId: String?,
        nickName: String,
        section: QMUISection<CommentHeaderBean, CommentReplyBean>?,
        itemPosition: Int?
    ) {
        this.pageId = pageId
        this.commentId = commentId
        this.beReplyId = beReplyId
        this.section = section
        this.itemPosition = itemPosition
        presenter.showReplyDialog(nickName)
    }

    /**
     * Reports whether the dialog holds a draft, so the host can change its input hint.
     */
    override fun onSendStateChanged(hasDraft: Boolean) {
        callback?.onDraftHint(hasDraft)
    }

    /**
     * The album request is forwarded to the host as a permission request with code 1.
     */
    override fun openAlbum() {
        callback?.onPermissionRequest(1)
    }

    /**
     * Pictures without a preuploadBean add no URL. For example, two pictures of which only one was
     * preuploaded give a one-element pictures list.
     */
    fun sendComment(
        content: String,
        atUserList: List<SimpleUserInfo>,
        pictureList: List<PictureInfoBean>,
        commentId: String?,
        beReplyId: String?
    ) {
        val atIdList = ArrayList<Long>()
        val photoUrlList = ArrayList<String>()
        atUserList.forEach { atIdList.add(it.userId) }
        pictureList.forEach {
            it.preuploadBean?.let { preuploadBean -> photoUrlList.add(preuploadBean.filePath) }
        }
        // A send is top-level only when both ids are null. A reply to a header has a commentId,
        // and a reply to a reply also has a beReplyId.
        val oneComment = commentId == null && beReplyId == null
        repository?.sendComment(
            targetId = pageId,
            parentId = commentId,
            beReplyId = beReplyId,
            type = getCommentType(oneComment),
            content = content,
            pictures = photoUrlList,
            atUserIds = atIdList,
            callback = object : ResultCallback2<CommentBean> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    LogUtils.d("#### circle send comment error $throwable")
                    loadingDialog?.dismiss()
                    // In effect, a non-empty msg is always shown whatever the code, and an empty
                    // or null msg falls back to the generic failure string.
                    val errorMessage = if (!RetrofitThrowable.isNetworkThrowableCode(code) && !msg.isNullOrEmpty()) {
                        msg
                    } else if (msg.isNullOrEmpty()) {
                        activity.getString(R.string.m_comment_failed)
                    } else {
                        msg
                    }
                    ToastUtils.show(errorMessage!!)
                    // For codes 1063, 1088 and 1089 the reply dialog is not reopened. Every other
                    // code lets the user retry.
                    if (code != 1063 && code != 1088 && code != 1089) {
                        presenter.showReplyDialog("")
                    }
                }

                override fun onSuccess(t: CommentBean?) {
                    loadingDialog?.dismiss()
                    if (rewardAmount > 0) {
                        ToastUtils.show(
                            activity.getString(com.rentetia.baselibrary.R.string.m_task_text_reward_comment, rewardAmount)
                        )
                        rewardAmount = 0
                    } else {
                        ToastUtils.show(activity.getString(R.string.m_comment_successful))
                    }
                    // The same oneComment flag that chose the request type decides whether a
                    // header or a reply bean goes back to the host.
                    if (oneComment) {
                        callback?.onHeaderSelected(t?.toHeaderBean(), section, itemPosition)
                    } else {
                        callback?.onReplySelected(t?.toReplyBean(), section, itemPosition)
                    }
                    // The draft is cleared before presenter.resetReply, so the next dialog starts
                    // empty.
                    resetDraft()
                    presenter.resetReply()
                }
            }
        )
    }

    fun setCallback(permissionCallback: Callback) {
        callback = permissionCallback
    }

    fun setLoadingDialog(loadingDialog: LoadingDialog?) {
        this.loadingDialog = loadingDialog
    }

    fun setRewardCount(rewardAmount : Int) {
        this.rewardAmount = rewardAmount
    }

    interface Callback {
        fun onHeaderSelected(
            header: CommentHeaderBean?,
            section: QMUISection<CommentHeaderBean, CommentReplyBean>?,
            itemPosition: Int?
        )

        fun onReplySelected(
            reply: CommentReplyBean?,
            section: QMUISection<CommentHeaderBean, CommentReplyBean>?,
            itemPosition: Int?
        )

        fun onDraftHint(hasDraft: Boolean)

        fun onPermissionRequest(requestCode: Int)
    }

    /**
     * COMMENT_MODEL gives 1 for a top-level comment and 2 for a reply. COMMENT_POST gives 3 and 4.
     */
    private fun getCommentType(oneComment: Boolean): Int {
        return when(outerType) {
            CommentOuterType.COMMENT_MODEL -> if (oneComment) 1 else 2
            CommentOuterType.COMMENT_POST -> if (oneComment) 3 else 4
        }
    }

    /**
     * An existing uploader is reused with a fresh listener. The first call creates one over
     * pictureList, and startUploadPipeline then runs in both cases.
     */
    private fun uploadPictures() {
        val listener = object : IndexedItemListener<Boolean> {

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                getLoadingDialog()?.dismiss()
                ToastUtils.show(activity.getString(R.string.m_comment_failed))
                presenter.showReplyDialog("")
                throwable?.printStackTrace()
            }

            override fun onSuccess(t: Boolean?) {
                // Only an explicit true continues to parsing. False or null goes through onFailure
                // with code 0, so the generic failure toast is shown.
                if (t == true) {
                    //所有图片上传完毕，
                    parseContent()
                } else {
                    onFailure(0, "", null)
                }
            }

            override fun notifyItemChanged(index: Int) {
            }
        }
        uploader?.setUploadCallback(listener) ?: run {
            uploader = PictureUploader(
                activity,
                10,
                pictureList,
                listener
            )
        }
        uploader?.startUploadPipeline()
    }
}
