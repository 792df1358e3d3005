/*
 * Drives the user-profile screen: it shows the session's admin base info and collects edits as
 * pending fields. If a new avatar is picked, it uploads the avatar first and then submits the
 * avatar key together with every pending field through the repository. On success it clears the
 * pending state, merges the response into the session and posts UserInfoUpdateEvent, which its own
 * subscriber receives to refresh the view. It also turns the stored region into a localized
 * address on an IO coroutine. start registers it with EventBus, and onDestroy undoes that and
 * stops the uploader, the address job and the disposables.
 */
package com.rentetia.sdprinter.module.user.mvpcontact

import android.net.Uri
import android.text.TextUtils
import com.rentetia.account.model.AdminBaseInfoBean
import com.rentetia.account.model.AdminInfoBean
import com.rentetia.account.model.UserRegionInfo
import com.rentetia.baselibrary.events.UserInfoUpdateEvent
import com.rentetia.libpicture.model.bean.PictureInfoBean
import com.rentetia.location.model.AreaLocationBean
import com.rentetia.sdprinter.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.io.InputStream
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountManager
import unnamed.AppConfig
import unnamed.CoroutineUtils
import unnamed.DateFormatter
import io.reactivex.disposables.CompositeDisposable
import unnamed.IoDispatcher
import unnamed.PictureUploader
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UploadCallback
import unnamed.UserInfoContract
import unnamed.UserInfoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.lifecycle.LifecycleOwner

/**
 *Description 用户信息
 */
class UserInfoPresenter(rootView: UserInfoContract.View) : UserInfoContract.Presenter {

    /**
     * The same container is handed to the repository, so disposing it in onDestroy also covers the
     * repository's subscriptions.
     */
    private val disposables = CompositeDisposable()
    private val repository = UserInfoRepository(disposables)
    private val view = rootView
    /**
     * The pending edits below use null, or -1 for gender, to mean "unchanged"; they are only reset
     * after a successful non-null submit.
     */
    private var picture: PictureInfoBean? = null
    private val pictures = ArrayList<PictureInfoBean>()
    /**
     * Read once at construction, and the !! requires an admin in the session; onUserInfoEvent
     * replaces it later.
     */
    private var baseInfo = AccountManager.UserSession.getAdminInfo()!!.base
    private var nickName: String? = null
    private var birthday: Long? = null
    private var introduction: String? = null
    private var gender = -1
    private var region: UserRegionInfo? = null
    private var addressJob: Job? = null
    private var uploadTask: PictureUploader? = null

    fun getView(): UserInfoContract.View {
        return view
    }

    override fun start() {
        // EventBus throws if the same subscriber is registered twice, so a repeated start is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        baseInfo?.run {
            showUserInfo(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        disposables.dispose()
        uploadTask?.cancel()
        addressJob?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     *直接提交性别修改
     */
    override fun onGenderChanged(gender: Int) {
        // Nothing is submitted without base info or when the chosen sex already matches; the other
        // fields go to updateUserInfo as null.
        val info = baseInfo ?: return
        if (gender != info.sex) updateUserInfo(gender = gender)
    }

    /**
     *修改用户信息
     */
    override fun updateUserInfo(nickName: String?, birthday: String?, introduction: String?, gender: Int?, region: UserRegionInfo?): Boolean {
        // Returns false only when nothing is pending; a missing baseInfo returns true without
        // submitting. Values left from an earlier failed submit still count as pending.
        val info = baseInfo ?: return true
        // TextUtils.equals treats two nulls as equal; a null argument stores null, which is the
        // same as "unchanged".
        if (!TextUtils.equals(info.nickName, nickName)) {
            this.nickName = nickName
        }
        if (!TextUtils.equals(info.introduction, introduction)) {
            this.introduction = introduction
        }
        // -1 is the "no change" marker, so it is never stored as a real value.
        if (gender != null && gender != -1) this.gender = gender
        if (!birthday.isNullOrEmpty()) {
            // The new text is compared with the stored value formatted the same way; for example
            // "1990-05-01" against "1990-05-01" is no change, otherwise the parsed milliseconds
            // are divided by 1000 into seconds.
            val oldBirthday = formatBirthday(info.birthday)
            if (!TextUtils.equals(oldBirthday.trim(), birthday.trim())) {
                this.birthday = DateFormatter.parseDate(birthday, "yyyy-MM-dd").time / 1000
            }
        }
        if (region != null) this.region = region
        if (this.gender == -1 && this.nickName == null && this.introduction == null
                && this.birthday == null && this.region == null) {
            return false
        }
        view.showLoading()
        submitUserInfoChanges()
        return true
    }

    override fun formatBirthday(birthday: Long?): String {
        // Stored birthdays are in seconds, so they are multiplied by 1000 before formatting.
        return when (birthday) {
            null -> ""
            // 该值视为没有生日
            -30610253143L -> ""
            else -> DateFormatter.formatDate(birthday * 1000, "yyyy-MM-dd")
        }
    }

    /**
     *图片选取完成
     */
    override fun onPictureSelected(uri: Uri, path: String?) {
        picture = PictureInfoBean(uri, path)
        // The local preview is shown at once, before the upload finishes.
        view.showPicture(uri.toString())
        uploadAvatar()
    }

    /**
     *更新头像
     */
    private fun uploadAvatar() {
        // The list holds only the current avatar; submitUserInfoChanges reads its preupload key
        // after the upload.
        pictures.clear()
        pictures.add(picture!!)
        prepareUploadTask()
        uploadTask?.start()
    }

    private fun prepareUploadTask() {
        // The uploader is built once and reused. It gets this same list instance, which
        // uploadAvatar refills rather than replaces.
        if (uploadTask != null) return
        val callback = object : UploadCallback<Boolean> {
            override fun onProgress(i: Int) {}

            override fun onError(i: Int, msg: String?, throwable: Throwable?) {
                view.hideLoading()
                view.showToast(R.string.text_tip_fail_upload_avatar)
            }

            // A true result carries on into the profile submit, so the avatar key is sent along
            // with the other pending edits.
            override fun onSuccess(response: Boolean?) {
                if (response != null) {
                    if (response) {
                        submitUserInfoChanges()
                    } else {
                        view.hideLoading()
                        view.showToast(R.string.text_tip_fail_upload_avatar)
                    }
                }
            }
        }
        // view.context!! requires the view to still be attached when the first avatar is chosen.
        uploadTask = PictureUploader(view.context!!, 1, pictures,
                callback, false)
    }

    /**
     *提交整个用户信息的修改
     */
    private fun submitUserInfoChanges() {
        var url: String? = null
        var bucket: String? = null
        // url and bucket stay null when no avatar was uploaded, so the repository gets no avatar
        // change.
        pictures.firstOrNull()?.run {
            preuploadBean?.run {
                url = this.fileKey
                bucket = this.bucket
            }
        }
        repository.updateUserInfo(nickName, introduction, url, bucket, gender,
                birthday, region, object: ResultCallback<AdminInfoBean> {
            override fun onSuccess(response: AdminInfoBean?) {
                view.hideLoading()
                // On a non-null response the pending state is cleared and the local and session
                // copies are updated. The posted event then returns through onUserInfoEvent to
                // redraw the view.
                if (response != null) {
                    nickName = null
                    introduction = null
                    picture = null
                    pictures.clear()
                    birthday = null
                    gender = -1
                    region = null
                    baseInfo?.updateBaseInfo(response.base, false)
                    AccountManager.UserSession.getAdminInfo()?.updateUserInfo(response, false)
                    EventBus.getDefault().post(UserInfoUpdateEvent())
                    return
                }
                // A null response restores the view from the unchanged baseInfo so the edited
                // values are not left showing.
                baseInfo?.run {
                    showUserInfo(this)
                }
                view.showToast(R.string.text_tip_fail_edit_user_data)
            }

            override fun onError(code: Int, message: String?, throwable: Throwable?) {
                view.hideLoading()
                // The server's message is preferred, with the generic failure text as a fallback.
                view.showToast( if (!TextUtils.isEmpty(message)) message!! else R.string.text_tip_fail_edit_user_data)
                baseInfo?.run {
                    showUserInfo(this)
                }
            }
        })
    }

    /**
     * Runs on the main thread because it touches the view, and it redraws without the loading
     * indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoEvent(event: UserInfoUpdateEvent) {
        val info = AccountManager.UserSession.getAdminInfo() ?: return
        info.base?.let {
            baseInfo = it
            showUserInfo(it, false)
        }
    }

    /**
     *根据情况，显示用户信息
     */
    fun showUserInfo(userInfo: AdminBaseInfoBean, isShowLoading: Boolean = true) {
        view.showUserInfo(userInfo, isShowLoading)
        // The address is resolved only when the session has a region; the area argument is passed
        // as an empty string.
        val info = AccountManager.UserSession.getAdminInfo()
        val bean = info?.region ?: return
        resolveAddress(bean.country, bean.province, bean.city, "")
    }

    private fun resolveAddress(country: String?, province: String?, city: String?, area: String?) {
        // Cancelling the previous job keeps an older lookup from overwriting a newer one.
        addressJob?.cancel()
        addressJob = CoroutineUtils.launch(IoDispatcher, Dispatchers.IO) {
            // A missing context yields "", which Gson parses to null and so ends the job.
            val str = readAll(view.context?.resources?.openRawResource(R.raw.localized))
            val list = Gson().fromJson<ArrayList<AreaLocationBean>>(str,
                    object : TypeToken<ArrayList<AreaLocationBean>>() {}.type) ?: return@launch
            val sb = StringBuilder()
            for (country_bean in list) {
                // A country matches by either its Chinese or its English name, and the loop stops
                // after the first match.
                if (country_bean.nameCn != country && country_bean.nameEn != country) continue
                sb.append(country_bean.getLocalizedName())

                val states = country_bean.state
                if (states != null) {
                    // 仅有一个 province
                    if (states.size == 1 && states[0].code == null) {
                        val cities = states[0].city
                        if (cities != null) {
                            for (city_bean in cities) {
                                if (city_bean.startsWithName(province) || city_bean.startsWithName(city)
                                        || city_bean.startsWithName(area)) {
                                    sb.append(" ").append(city_bean.getLocalizedName())
                                    break
                                }
                            }
                        }
                    } else if (states.size > 1) {
                        // 有多个 province
                        for (province_bean in states) {
                            // When province and city hold the same value, the matching province is
                            // appended together with its first child that matches city or area.
                            if (province == city) {
                                if (!province_bean.startsWithName(province)) continue

                                sb.append(" ").append(province_bean.getLocalizedName())
                                province_bean.city?.firstOrNull {
                                    it.startsWithName(city) || it.startsWithName(area)
                                }?.let {
                                    sb.append(" ").append(it.getLocalizedName())
                                }
                                break
                            }

                            // 在下一级中要查找的名称
                            val childName: String?
                            if (province_bean.startsWithName(province)) {
                                sb.append(" ").append(province_bean.getLocalizedName())
                                childName = city
                            } else if (province_bean.startsWithName(city)) {
                                sb.append(" ").append(province_bean.getLocalizedName())
                                childName = area
                            } else continue

                            province_bean.city?.firstOrNull {
                                it.startsWithName(childName)
                            }?.let {
                                sb.append(" ").append(it.getLocalizedName())
                            }
                            // Only the first matching province is used.
                            break
                        }
                    }
                }
                break
            }
            CoroutineUtils.withContext(Dispatchers.Main) {
                // The view is updated on the main thread, and an empty result leaves the shown
                // address untouched.
                if (sb.isNotEmpty()) view.showAddress(sb.toString())
            }
        }
    }

    /**
     * True when the given name begins with the entry's Chinese or English name, so "Foo City"
     * matches an entry named "Foo"; a null name is false.
     */
    private fun AreaLocationBean.startsWithName(name: String?) = ((name?.startsWith(this.nameCn ?: "")
            ?: false) || (name?.startsWith(this.nameEn ?: "") ?: false))

    private fun AreaLocationBean.getLocalizedName(): String? {
        // The displayed name follows the app language, not the device locale.
        return if (AppConfig.isChineseLanguage()) {
            this.nameCn
        } else this.nameEn
    }

    /**
     * Reads 1024-byte chunks until read returns -1 and decodes them with the platform default
     * charset. Errors on close are printed, while read errors propagate after both streams are
     * closed.
     */
    private fun readAll(inputStream: InputStream?): String {
        if (inputStream == null) return ""
        var result = ""
        val outStream = ByteArrayOutputStream()
        try {
            val buffer = ByteArray(1024)
            var length = inputStream.read(buffer)
            while (length != -1) {
                outStream.write(buffer, 0, length)
                length = inputStream.read(buffer)
            }
            result = outStream.toString()
        } finally {
            try {
                outStream.close()
                inputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }
}
