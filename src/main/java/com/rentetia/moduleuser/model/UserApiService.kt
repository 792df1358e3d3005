package com.rentetia.moduleuser.model

import com.rentetia.account.model.AdminInfoBean
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.account.model.UserLoginInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import unnamed.hyj
import unnamed.inr
import unnamed.iof

/**
 * Every call takes a prebuilt RequestBody, so callers encode the request fields themselves. List
 * endpoints return CommonListBean pages inside SimpleResponseBean.
 */
interface UserApiService {

    @iof(a = "api/user/blacklist")
    fun getBlackList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>

    @iof(a = "/api/cxy/v2/kwbeans/canReceiveNum")
    fun canReceiveNum(@inr body: RequestBody): hyj<SimpleResponseBean<AdminInfoBean>>

    @iof(a = "/api/cxy/v2/user/getOtherInfo")
    fun getOtherInfo(@inr body: RequestBody): hyj<SimpleResponseBean<UserLoginInfoBean>>

    @iof(a = "api/cxy/v2/user/editInfo")
    fun editUserInfo(@inr body: RequestBody): hyj<SimpleResponseBean<AdminInfoBean>>

    @iof(a = "/api/cxy/group/joinedList")
    fun getCircleFollowList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>

    /**
     * Block and follow return an untyped map, so callers read any result fields by key.
     */
    @iof(a = "api/user/block")
    fun userBlock(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, Any>>>

    @iof(a = "/api/user/follow")
    fun follow(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, Any>>>

    @iof(a = "/api/user/list/follow")
    fun getFollowList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>

    @iof(a = "/api/user/list/fans")
    fun getFansList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>
}
