/*
 * Contract between a user-profile edit view and its logic on top of BaseView2: setting sex,
 * changing the avatar from a Uri or path, reading login info, editing several optional profile
 * fields with a Boolean result, and formatting a birthday.
 */
package com.rentetia.moduleuser.module.info

import android.net.Uri
import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.account.model.UserRegionInfo
import unnamed.BaseView2

interface UserEditContract : BaseView2 {
    fun updateSex(sexValue : Int)

    fun editAvatar(uri : Uri? = null, path :String? = null)

    fun getUserInfo() : AdminLoginInfoBeanNew?

    fun editUserInfo(nickname: String? = null,
                     birthday: String? = null,
                     introduction: String? = null,
                     sexInt: Int? = null,
                     region : UserRegionInfo? = null) : Boolean

    fun formatBirthday(birthday:Long?) : String
}
