package com.rentetia.modulemsg.model

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulemsg.model.bean.MsgAiCheckBean
import com.rentetia.modulemsg.model.bean.MsgAssetsCheckBean
import com.rentetia.modulemsg.model.bean.MsgCommentBean
import com.rentetia.modulemsg.model.bean.MsgFollowBean
import com.rentetia.modulemsg.model.bean.MsgNoticeBean
import com.rentetia.modulemsg.model.bean.MsgSystemBean
import com.rentetia.modulemsg.model.bean.MsgTypeBean
import com.rentetia.modulemsg.model.bean.MsgTypeLikeBean
import com.rentetia.modulemsg.model.bean.ShareBean
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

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
    @POST("api/cxy/msg/newCount")
    fun getAllNewMsgCount(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<MsgTypeBean>>>

    /**
     * 获取关注的人列表
     *
     * @param body [RequestBody]
     */
    @POST("api/msg/followed/list")
    fun getMsgFollowList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<MsgFollowBean>>>

    /**
     * 获取评论的消息列表
     *
     * @param body [RequestBody]
     */
    @POST("api/cxy/msg/commentMsgList")
    fun getMsgCommentList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<MsgCommentBean>>>

    /**
     * 获取@我的列表
     *
     * @param body [RequestBody]
     */
    @POST("api/cxy/msg/atMsgList")
    fun getAtMsgList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<MsgCommentBean>>>

    /**
     * 获取收藏的列表
     *
     * @param body [RequestBody]
     */
    @POST("api/cxy/msg/collectionMsgList")
    fun getFavoriteTypeMsgList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<MsgTypeLikeBean>>>

    /**
     * 获取点赞的列表
     *
     * @param body [RequestBody]
     */
    @POST("api/cxy/msg/likeMsgList")
    fun getLikeTypeMsgList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<MsgTypeLikeBean>>>

    /**
     * 获取分享给我的列表
     *
     * @param body [RequestBody]
     */
    @POST("api/cxy/msg/shareMsgList")
    fun getShareMsgList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<ShareBean>>>

    /**
     * 获取系统消息列表
     *
     * @param body [RequestBody]
     */
    @POST("api/cxy/msg/systemMsgList")
    fun getMsgSystemList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<MsgSystemBean>>>

    /**
     * 获取通知消息列表
     *
     * @param body [RequestBody]
     */
    @POST("api/cxy/msg/noticeList")
    fun getMsgNoticeList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<MsgNoticeBean>>>

    /**
     * 获取资产消息列表
     *
     * @param body [RequestBody]
     */
    @POST("api/cxy/msg/assetsMsgList")
    fun getAssetsMsgList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<MsgAssetsCheckBean>>>

    /**
     * 获取AI检测消息列表
     *
     * @param body [RequestBody]
     */
    @POST("api/cxy/msg/aiCheckMsgList")
    fun getAiCheckMsgList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<MsgAiCheckBean>>>

    /**
     * 已读消息
     *
     * @param body [RequestBody]
     */
    @POST("api/msg/read")
    fun readMsg(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>
}
