package com.rentetia.modulemsg.model

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulemsg.model.bean.MsgCommentBean
import com.rentetia.modulemsg.model.bean.MsgFollowBean
import com.rentetia.modulemsg.model.bean.MsgNoticeBean
import com.rentetia.modulemsg.model.bean.MsgSystemBean
import com.rentetia.modulemsg.model.bean.MsgTypeBean
import com.rentetia.modulemsg.model.bean.MsgTypeLikeBean
import okhttp3.RequestBody
import unnamed.hyj
import unnamed.inr
import unnamed.iof

/**
 * 消息数据请求接口
 *
 */
interface MsgApiService {
    /**
     * 获取所有新消息
     *
     * @param body [RequestBody]
     */
    @iof(a = "api/cxy/msg/newCount")
    fun getAllNewMsgCount(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<MsgTypeBean>>>

    /**
     * 获取关注的人列表
     *
     * @param body [RequestBody]
     */
    @iof(a = "api/msg/followed/list")
    fun getMsgFollowList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<MsgFollowBean>>>

    /**
     * 获取评论的消息列表
     *
     * @param body [RequestBody]
     */
    @iof(a = "api/cxy/msg/commentMsgList")
    fun getMsgCommentList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<MsgCommentBean>>>

    /**
     * 获取收藏的列表
     *
     * @param body [RequestBody]
     */
    @iof(a = "api/cxy/msg/collectionMsgList")
    fun getFavoriteTypeMsgList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<MsgTypeLikeBean>>>

    /**
     * 获取点赞的列表
     *
     * @param body [RequestBody]
     */
    @iof(a = "api/cxy/msg/likeMsgList")
    fun getLikeTypeMsgList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<MsgTypeLikeBean>>>

    /**
     * 获取系统消息列表
     *
     * @param body [RequestBody]
     */
    @iof(a = "api/cxy/msg/systemMsgList")
    fun getMsgSystemList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<MsgSystemBean>>>

    /**
     * 获取通知消息列表
     *
     * @param body [RequestBody]
     */
    @iof(a = "api/cxy/msg/noticeList")
    fun getMsgNoticeList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<MsgNoticeBean>>>

    /**
     * 已读消息
     *
     * @param body [RequestBody]
     */
    @iof(a = "api/msg/read")
    fun readMsg(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, Any>>>
}
