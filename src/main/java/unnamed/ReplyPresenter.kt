package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.iofile.model.bean.PictureInfoBean

/** The pictures and mentions of a reply box (ReplyView). */
interface ReplyPresenter {
    fun start()

    /** Hint for a reply to [name] (empty: a new comment) while nothing is typed or picked. */
    fun updateDefaultText(name: String)

    fun setPictures(pictures: MutableList<PictureInfoBean>)

    fun addPictures(pictures: MutableList<PictureInfoBean>)

    fun removePicture(index: Int)

    fun hasPictures(): Boolean

    /** How many more pictures may be picked. */
    fun getRemainingCount(): Int

    fun getItems(): List<MultiItemEntity>

    fun addAtUser(atUserInfoBean: SimpleUserInfo?)

    fun getAtUsers(): MutableList<SimpleUserInfo>

    /** Drops the pictures and mentions. */
    fun reset()
}
