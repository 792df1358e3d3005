/*
 * Holds a user's basic profile as a serializable data class, reading avatarUrl from the JSON key
 * "avatar" through Gson. It turns the numeric sex code into a string resource id, builds a
 * SimpleUserInfo, tests whether phone and email are both empty, and copies fields from another
 * instance in place.
 */
package com.rentetia.account.model

import com.rentetia.account.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * name:AdminBaseInfoBean
 * Desc:用户基础数据
 * @param userId 用户id
 * @param account 用户账号
 * @param nickName 昵称
 * @param avatarUrl 头像
 * @param sex 性别 0未知 1女 2男
 * @param introduction 个人简介
 * @param regTime 注册时间
 * @param birthday 生日
 * @property updateBaseInfo 把基础信息更新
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
    var bindLogin: ArrayList<Int>? = arrayListOf()
) : Serializable {

    /**
     * 性别文字资源
     */
    val sexStr: Int
        get() {
            // Codes other than 1 and 2, including the default 0, fall back to the unknown label.
            return when (sex) {
                1 -> R.string.e_account_sex_women
                2 -> R.string.e_account_sex_men
                else -> R.string.e_account_sex_unknown

            }
        }

    fun getSimpleUserInfo(): SimpleUserInfo {
        // Only userId, nickName, avatarUrl and introduction come from this bean; the other four
        // arguments are always zero.
        return SimpleUserInfo(
            userId,
            nickName,
            avatarUrl,
            0,
            0,
            introduction,
            0,
            0,
        )
    }

    /**
     * 是否是空账号
     */
    fun isEmptyAccount() = phoneNumber.isEmpty() && email.isEmpty()

    /**
     * 更新用户基础信息
     */
    fun updateBaseInfo(newInfo: AdminBaseInfoBean, withAccount: Boolean = true) {
        // userId is not copied, so this object keeps its own id.
        this.account = newInfo.account
        this.nickName = newInfo.nickName
        this.avatarUrl = newInfo.avatarUrl
        this.sex = newInfo.sex
        this.introduction = newInfo.introduction
        this.regTime = newInfo.regTime
        this.birthday = newInfo.birthday
        // With withAccount false, the contact fields and bindLogin keep their old values, so
        // isEmptyAccount gives the same result as before.
        if (withAccount) {
            this.email = newInfo.email
            this.phoneNumber = newInfo.phoneNumber
            this.phoneAreaCode = newInfo.phoneAreaCode
            // Only the list reference is assigned, so both beans then share one list.
            this.bindLogin = newInfo.bindLogin
        }
    }

}
