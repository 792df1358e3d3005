package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.modulecomment.R

/**
 * Default presenter for managing comment media (pictures) and @user mentions.
 */
class CommentMediaPresenter(private val view: ReplyView) : ReplyPresenter {

    private val pictures = arrayListOf<PictureInfoBean>()
    private val atUsers = arrayListOf<SimpleUserInfo>()

    /**
     * Both limits default to 6 until the base config supplies a comment limit.
     */
    private var remainingPictures: Int = 6
    private var maxPictures: Int = 6

    /** Read upload config and set maximum picture count. */
    init {
        val configManager = ConfigManager.getInstance()
        val bean = configManager.getBaseConfig()
        if (null != bean) {
            // A null config or a null picUploadNum keeps the default of 6.
            bean.picUploadNum?.let { picUploadNum ->
                maxPictures = picUploadNum.comment
                remainingPictures = maxPictures
            }
        }
    }

    /** No-op. */
    override fun start() {
    }

    /**
     * Update default text when picture list is empty and text input is empty.
     */
    override fun updateDefaultText(name: String) {
        // The hint is replaced only when no pictures are selected and the input is empty.
        if (!hasPictures() && view.getReplyContent().isEmpty()) {
            val hashTemplate =  if (name.isNotEmpty()) {
                AtMentionHelper.buildReplyText(view.getDialogContext(), name)
            } else view.getDialogContext()?.getString(R.string.m_comment_write_review)
            view.setHintText(hashTemplate.orEmpty())
        }
    }

    /** Replace current pictures with the given list and reset remaining count. */
    override fun setPictures(pictures: MutableList<PictureInfoBean>) {
        this.pictures.clear()
        // remaining is max minus the new list size, for example 6 - 2 = 4. It is not clamped at
        // zero.
        remainingPictures = maxPictures - pictures.size
        this.pictures.addAll(pictures)
        view.refreshReplyState()
    }

    /** Returns true when at least one picture is selected. */
    override fun hasPictures(): Boolean {
        return pictures.isNotEmpty()
    }

    /** Clear all pictures and @ users and reset view state. */
    override fun reset() {
        remainingPictures = maxPictures
        pictures.clear()
        view.refreshReplyState()
        atUsers.clear()
        view.clearInput()
    }

    /** Returns how many more pictures can be added. */
    override fun getRemainingCount(): Int {
        return remainingPictures
    }

    /** Append pictures to the current list. */
    override fun addPictures(pictures: MutableList<PictureInfoBean>) {
        if (pictures.isEmpty()) return
        // The counter drops by the number added. An empty list returns before the view is
        // refreshed.
        remainingPictures -= pictures.size
        this.pictures.addAll(pictures)
        view.refreshReplyState()
    }

    /** Returns the mutable list of @selected users. */
    override fun getAtUsers(): MutableList<SimpleUserInfo> {
        // This returns the live list, so changes made by the caller change the presenter's state.
        return atUsers
    }

    /** Remove the picture at the given index and update the view. */
    override fun removePicture(index: Int) {
        // Out-of-range indexes are ignored and leave the counter unchanged.
        if (index >= 0 && index < pictures.size) {
            pictures.removeAt(index)
            remainingPictures += 1
            view.refreshReplyState()
        }
    }

    /** Append an @user to the list and update the input preview text. */
    override fun addAtUser(atUserInfoBean: SimpleUserInfo?) {
        if (atUserInfoBean != null) {
            atUsers.add(atUserInfoBean)
            // The mention text is followed by a U+00B6 character.
            view.insertMention(AtMentionHelper.withAtPrefix(atUserInfoBean.nickName) + "\u00B6")
        }
    }

    /** Returns the picture list as adapter items. */
    override fun getItems(): List<MultiItemEntity> {
        // This returns the live picture list as adapter items.
        return pictures
    }
}
