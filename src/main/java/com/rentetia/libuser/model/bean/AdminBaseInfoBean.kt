/*
 * Holds one user's profile as a Gson-mapped, Java-Serializable record and refreshes it in place
 * from a newer AdminBaseInfoBean or a UserInfoBean. Neither update writes userId. It also builds a
 * SimpleUserInfo view, maps the sex code to a string resource, and reports whether any contact
 * account is set.
 */
package com.rentetia.libuser.model.bean

import com.rentetia.baselibrary.model.bean.SimpleUserInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import com.rentetia.account.R as AccountR

/**
 * 用户基本信息
 * @property avatarUrl String 后台接口返回：avatar
 */
data class AdminBaseInfoBean(
    var userId: Long,
    var account: String = "",
    var nickName: String = "",
    @SerializedName("avatar")
    var avatarUrl: String = "",
    var sex: Int = 0,
    var introduction: String? = "",
    var regTime: Long? = null,
    var birthday: Long? = null,
    var email: String = "",
    var phoneNumber: String = "",
    var phoneAreaCode: String = "",
    //第三方绑定类型
    var bindLogin: ArrayList<Int> = arrayListOf()
) : Serializable {

    /**
     * 更新用户数据
     * @param newInfo 新的用户信息
     * @param withAccount 是否同时更新账号信息
     */
    fun updateBaseInfo(newInfo: AdminBaseInfoBean, withAccount: Boolean = true) {
        // Profile fields are always copied, even when the new values are empty.
        this.account = newInfo.account
        this.nickName = newInfo.nickName
        this.avatarUrl = newInfo.avatarUrl
        this.sex = newInfo.sex
        this.introduction = newInfo.introduction
        this.regTime = newInfo.regTime
        this.birthday = newInfo.birthday

        // Email, phone fields and bindLogin are copied only when withAccount is true (the
        // default), and bindLogin then shares newInfo's list instance.
        if (withAccount) {
            this.email = newInfo.email
            this.phoneNumber = newInfo.phoneNumber
            this.phoneAreaCode = newInfo.phoneAreaCode
            this.bindLogin = newInfo.bindLogin
        }
    }

    /**
     * 更新用户数据
     * @param newInfo 新的用户信息
     */
    fun updateBaseInfo(newInfo: UserInfoBean) {
        // Only these six fields come from UserInfoBean, so regTime, contact fields and bindLogin
        // keep their current values.
        this.account = newInfo.account
        this.nickName = newInfo.nickName
        this.avatarUrl = newInfo.avatarUrl
        this.sex = newInfo.sex
        this.introduction = newInfo.introduction
        this.birthday = newInfo.birthday

    }

    //获得简单用户信息
    fun getSimpleUserInfo(): SimpleUserInfo {
        // Both relationship flags and the two trailing positional arguments are fixed at 0.
        return SimpleUserInfo(
            userId = userId,
            nickName = nickName,
            avatarUrl = avatarUrl,
            relationship = 0,
            blackRelationship = 0,
            introduction = introduction,
            0,
            0
        )
    }

    /**
     * Returns a resource id, not text: 1 gives women, 2 gives men, and any other code, such as 0,
     * gives unknown.
     */
    fun getSexStr(): Int {
        return when (sex) {
            1 -> AccountR.string.e_account_sex_women
            2 -> AccountR.string.e_account_sex_men
            else -> AccountR.string.e_account_sex_unknown
        }
    }

    /**
     * True only when both phoneNumber and email are empty.
     */
    val isEmptyAccount: Boolean
        get() = phoneNumber.isEmpty() && email.isEmpty()

}
