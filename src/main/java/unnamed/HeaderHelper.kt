package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import com.rentetia.account.model.UserInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.sdprinter.R

/**
 * The user home page's header: background, avatar, name, introduction, the follow / fans / like
 * counts and the follow button, shown from the page presenter's user.
 */
class HeaderHelper(
    private val activity: Activity,
    private val binding: IzoneHeaderBinding,
    private val presenter: IZoneContract.Presenter,
) {

    fun getPresenter(): IZoneContract.Presenter = presenter

    fun init() {
        binding.followBtn.clicks {
            if (LoginChecker.checkLogin(activity, 3)) presenter.follow()
        }
    }

    /** Shows [info] again, when there is one. */
    fun refresh(info: UserInfoBean?) {
        info?.let { showUserInfo(it) }
    }

    fun showUserInfo(info: UserInfoBean) {
        ImageLoader.display(info.backgroundUrlApp, binding.bgIv)
        ImageLoader.display(info.avatarUrl, binding.avatarIv, R.mipmap.ic_portrait1)
        binding.nameTv.text = info.getUserName()
        binding.introTv.text = info.introduction.orEmpty()
        updateCounts(info.followCount, info.fansCount, info.likeCount)
        // One's own page has no follow button.
        binding.followBtn.visibility = if (presenter.isSelf()) View.GONE else View.VISIBLE
        updateFollowState(false, info.isFollow())
    }

    fun onUserInfoRefreshed(info: UserInfoBean) = showUserInfo(info)

    fun onUserInfoUpdated(info: UserInfoBean) = showUserInfo(info)

    fun updateCounts(followCount: Long, fansCount: Long, likeCount: Long) {
        binding.followNumTv.text = FormatUtils.formatCount(followCount)
        binding.fansNumTv.text = FormatUtils.formatCount(fansCount)
        binding.likeNumTv.text = FormatUtils.formatCount(likeCount)
    }

    /** While a follow request runs ([isFollowing]) the button takes no taps. */
    fun updateFollowState(isFollowing: Boolean, isFollow: Boolean) {
        binding.followBtn.isEnabled = !isFollowing
        binding.followBtn.setText(if (isFollow) R.string.text_follow_done else R.string.text_follow)
    }

    /** A page opened from the header came back with a change: one's own account info is read again. */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && presenter.isSelf()) presenter.onRefresh()
    }
}
