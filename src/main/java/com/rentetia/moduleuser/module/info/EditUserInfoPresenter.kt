/*
 * Collects profile edits, keeps as pending only the values that differ from the cached login info,
 * and sends them through the repository in one update. An avatar change is uploaded first by a
 * PictureUploader, and its success triggers the same submit with the uploaded file key and bucket.
 * A successful submit clears every pending value, updates both the local and the global login
 * info, and posts a UserInfoUpdateEvent. The presenter subscribes to that event itself (registered
 * in start, unregistered in onDestroy) and re-renders the view from the global info. Pending "no
 * change" is -1 for sex and null for every other field.
 */
package com.rentetia.moduleuser.module.info

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.AdminInfoBean
import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.account.model.UserRegionInfo
import com.rentetia.baselibrary.events.UserInfoUpdateEvent
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduleuser.R
import org.greenrobot.eventbus.ThreadMode
import unnamed.FollowRepository
import unnamed.IndexedItemListener
import unnamed.LoginInfoView
import unnamed.PictureUploader
import unnamed.ResultCallback2 as ResultCallback
import unnamed.TimeUtils
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EditUserInfoPresenter(val rootView: LoginInfoView) : UserEditContract {

    private val model: FollowRepository = FollowRepository(CompositeDisposable())
    /**
     * Read once at construction and replaced only when onUserInfoEvent receives newer global info.
     */
    private var userInfo: AdminLoginInfoBeanNew? = LoginConstant.getUserInfo()
    @JvmField
    var sex = -1
    private var avatarPicture: PictureInfoBean? = null
    private var nickname: String? = null
    private var introduction: String? = null
    private var birthday: Long? = null
    private var region: UserRegionInfo? = null
    /**
     * Holds at most the one avatar picture being uploaded; its preuploadBean later supplies the
     * file key and bucket for the submit.
     */
    private val pictures: ArrayList<PictureInfoBean> = ArrayList()
    /**
     * Created lazily on the first avatar upload, reused for later ones, and cancelled in
     * onDestroy.
     */
    private var uploadTask: PictureUploader? = null

    /**
     * The stored value is in seconds, hence the multiplication by 1000 before formatting; null
     * gives an empty string.
     */
    override fun formatBirthday(birthday: Long?): String {
        // -30610253143 marks a birthday that was never set
        return if (birthday == null || birthday == -30610253143L) "" else TimeUtils.formatDate(
            birthday * 1000,
            "yyyy-MM-dd"
        )
    }

    /**
     * Pending values left over from an earlier unsuccessful submit stay set, because only
     * differing arguments overwrite them. The method returns false when nothing is pending. It
     * also returns true without submitting when there is no cached user info.
     */
    override fun editUserInfo(
        nickname: String?,
        birthday: String?,
        introduction: String?,
        sexInt: Int?,
        region: UserRegionInfo?
    ): Boolean {
        userInfo?.let {
            if (!TextUtils.equals(it.profileUserInfo.base.nickName, nickname)) {
                this.nickname = nickname
            }
            if (!TextUtils.equals(it.profileUserInfo.base.introduction, introduction)) {
                this.introduction = introduction
            }
            // Null or -1 leaves any earlier pending sex in place.
            if (sexInt != null && sexInt != -1) {
                this.sex = sexInt
            }
            // Dates are compared as trimmed "yyyy-MM-dd" strings, so an unchanged day is not
            // resent; an empty or null string never sets a birthday.
            if (!TextUtils.isEmpty(birthday) && !TextUtils.equals(
                    formatBirthday(it.profileUserInfo.base.birthday).trim(),
                    birthday?.trim()
                )
            ) {
                // The parsed time is in milliseconds; dividing by 1000 matches the seconds used by
                // formatBirthday.
                this.birthday = TimeUtils.parseDate(birthday!!, "yyyy-MM-dd").time / 1000L
            }
            if (region != null) {
                this.region = region
            }
            if (this.sex == -1 && this.nickname == null && this.introduction == null && this.birthday == null && this.region == null) {
                return false
            }
            rootView.showProgress()
            submitUserInfo()
        }
        return true
    }

    override fun getUserInfo(): AdminLoginInfoBeanNew? {
        return userInfo
    }

    /**
     * Submits only when the new value differs from the cached sex.
     */
    override fun updateSex(sexValue: Int) {
        userInfo?.let {
            if (sexValue != it.profileUserInfo.base.sex) {
                editUserInfo(sexInt = sexValue)
            }
        }
    }

    /**
     * The preview uses the uri string, then the path, then an empty string.
     */
    override fun editAvatar(uri: Uri?, path: String?) {
        this.avatarPicture = PictureInfoBean(uri, path)
        rootView.onFileSelected(uri?.toString() ?: path ?: "")
        startAvatarUpload()
    }

    /**
     * Requires avatarPicture to be set, otherwise the !! throws.
     */
    fun startAvatarUpload() {
        pictures.clear()
        pictures.add(avatarPicture!!)
        uploadAvatar()
        uploadTask?.startUploadPipeline()
    }

    /**
     * The guard keeps a single uploader; a true result submits the profile, while false or an
     * error hides progress and alerts, and a null result does nothing.
     */
    private fun uploadAvatar() {
        if (uploadTask != null) return
        val callback: IndexedItemListener<Boolean> = object : IndexedItemListener<Boolean> {
            override fun notifyItemChanged(position: Int) {}
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.hideProgress()
                rootView.showAlert(R.string.m_user_text_tip_fail_upload_avatar)
            }
            override fun onSuccess(t: Boolean?) {
                t?.let {
                    if (it) {
                        submitUserInfo()
                    } else {
                        rootView.hideProgress()
                        rootView.showAlert(R.string.m_user_text_tip_fail_upload_avatar)
                    }
                }
            }
        }
        uploadTask = PictureUploader(rootView.getViewContext()!!, 1, pictures, callback, false)
    }

    private fun submitUserInfo() {
        // Without an avatar upload, fileKey and bucket are sent as null.
        val preuploadBean = if (pictures.isNotEmpty()) pictures[0].preuploadBean else null
        val fileKey = preuploadBean?.fileKey
        val bucket = preuploadBean?.bucket
        model.updateUserInfo(nickname, introduction, fileKey, bucket, sex, birthday, region,
            object : ResultCallback<AdminInfoBean> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    rootView.hideProgress()
                    // The server message is preferred; the view is then re-rendered from cached
                    // info so it stops showing the rejected edits.
                    rootView.showAlert(if (TextUtils.isEmpty(msg)) R.string.m_user_text_tip_fail_edit_user_data else msg!!)
                    userInfo?.let { refreshUserInfo(it, true) }
                }

                override fun onSuccess(t: AdminInfoBean?) {
                    rootView.hideProgress()
                    if (t == null) {
                        userInfo?.let { refreshUserInfo(it, true) }
                        rootView.showAlert(R.string.m_user_text_tip_fail_edit_user_data)
                    } else {
                        // Pending state is cleared only here; after any failure it survives and is
                        // resent with the next submission.
                        sex = -1
                        nickname = null
                        avatarPicture = null
                        pictures.clear()
                        introduction = null
                        birthday = null
                        region = null
                        userInfo?.updateInfoBean(t)
                        LoginConstant.getUserInfo()?.updateInfoBean(t)
                        // This presenter's own subscriber also receives the event and refreshes
                        // the view without updating the area.
                        EventBus.getDefault().post(UserInfoUpdateEvent())
                    }
                }
            })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        model.clearDisposables()
        if (uploadTask != null) {
            uploadTask!!.cancelUpload()
        }
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoEvent(event: UserInfoUpdateEvent) {
        LoginConstant.getUserInfo()?.let {
            userInfo = it
            refreshUserInfo(it, false)
        }
    }

    /**
     * EventBus throws if the same subscriber registers twice, so repeated start calls check first.
     */
    override fun start() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        userInfo?.let {
            refreshUserInfo(it, true)
        }
    }

    fun refreshUserInfo(userInfo: AdminLoginInfoBeanNew, isUpdateArea: Boolean = true) {
        rootView.updateUserInfo(userInfo, isUpdateArea)
        LoginConstant.getUserInfo()?.profileUserInfo?.region
    }
}
