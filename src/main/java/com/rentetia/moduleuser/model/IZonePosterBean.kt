/*
 * Serializable holder pairing one UserInfoBean with a mutable list of groups of SimpleUserInfo
 * entries.
 */
package com.rentetia.moduleuser.model

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.account.model.UserInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import java.io.Serializable

data class IZonePosterBean(var userInfo: UserInfoBean, var list: MutableList<GroupModelSimpleBean<SimpleUserInfo>>) : Serializable
