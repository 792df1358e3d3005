package unnamed

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import com.didi.drouter.api.DRouter
import com.rentetia.account.model.UserInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.sdprinter.R

/**
 * The user home page's title bar: avatar, labels and modeler mark on the left, the user's name as
 * the title, and the follow, all-models, search, share and more buttons on the right.
 */
class ZoneHeaderView(
    private val titleBar: TitleBar,
    showSearch: Boolean,
    showMore: Boolean,
    private var callback: Callback?,
) : DefaultLifecycleObserver {

    /** What the header asks of its page. */
    interface Callback {
        fun onRelationshipChanged(relationship: Int)
        fun showLoading()
        fun onBackgroundChanged(bgUrl: String)
        fun selectBackground()
        fun selectAvatar()
        fun hideLoading()
    }

    private val left = IzoneTitleUserLeftBinding.inflate(LayoutInflater.from(titleBar.context), titleBar.contentLayout, true)
    private val right = IzoneTitleUserRightBinding.inflate(LayoutInflater.from(titleBar.context), titleBar.rightLayout, true)
    private var onFollowSuccess: (() -> Unit)? = null
    private var followPending = false
    private var isFollow = false

    init {
        right.searchIv.visibility = if (showSearch) View.VISIBLE else View.GONE
        right.moreIv.visibility = if (showMore) View.VISIBLE else View.GONE
    }

    fun getHostActivity(): Activity = titleBar.context as Activity

    fun getFollowView(): View? = right.followTv

    fun getAllModelView(): View? = right.allModelIv

    fun getSearchView(): ImageView? = right.searchIv

    fun getShareView(): ImageView? = right.shareIv

    fun getMoreView(): View? = right.moreIv

    fun getNameView(): TextView = titleBar.titleText

    fun getAvatarView(): View = left.avatarIv

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setOnFollowSuccessListener(listener: () -> Unit) {
        onFollowSuccess = listener
    }

    /** Has the page's presenter follow (or unfollow) the user shown; asks for a login first. */
    fun follow() {
        val host = getHostActivity()
        if (!LoginChecker.checkLogin(host, 3)) return
        followPending = !isFollow
        (host as? IZoneContract.View)?.presenter?.follow()
    }

    /** Shows the follow state; a follow asked through [follow] reports its success once, when it shows. */
    fun setFollowState(isFollow: Boolean) {
        this.isFollow = isFollow
        right.followTv.setText(if (isFollow) R.string.text_follow_done else R.string.text_follow)
        right.followTv.isSelected = isFollow
        if (isFollow && followPending) {
            followPending = false
            onFollowSuccess?.invoke()
        }
    }

    fun setUserLabels(labels: List<String>) {
        left.labelTv.text = labels.joinToString(" ")
    }

    /** The VIP state is the avatar's selected state. */
    fun setAvatar(url: String, placeHolder: Int, isVip: Boolean) {
        ImageLoader.display(url, left.avatarIv, placeHolder)
        left.avatarIv.isSelected = isVip
    }

    fun setModeler(isModeler: Boolean) {
        left.modelerIv.visibility = if (isModeler) View.VISIBLE else View.GONE
    }

    /** The logged-in user's own models, all of them. */
    fun showAllModels() {
        DRouter.build("/model/mine/all").start(getHostActivity())
    }

    /** The page refreshed its user: the follow button shows the user's follow state again. */
    fun onRefresh(activity: Activity) {
        (activity as? IZoneContract.View)?.presenter?.user()?.let { info: UserInfoBean -> setFollowState(info.isFollow()) }
    }

    /** The picture permission that [Callback.selectAvatar] asked for is granted: the picker opens. */
    fun onActionResult(activity: Activity) {
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_AVATAR)
    }

    /** A picked avatar shows at once. */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_PICK_AVATAR || resultCode != Activity.RESULT_OK) return
        data?.data?.let { ImageLoader.display(it, left.avatarIv) }
        callback?.hideLoading()
    }

    companion object {
        const val REQUEST_PICK_AVATAR = 0x2101
    }
}
