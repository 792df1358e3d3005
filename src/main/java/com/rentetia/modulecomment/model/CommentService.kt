package com.rentetia.modulecomment.model

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulecomment.model.bean.CommentBean
import com.rentetia.modulecomment.model.bean.CommentHeaderBean
import com.rentetia.modulecomment.model.bean.CommentReplyBean
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 评论网络请求
 */
interface CommentService {

    /**
     * 获取评论列表(非回复列表)
     */
    @POST("api/cxy/comment/commentList")
    fun getNewCommonList(@Body body: RequestBody) : Observable<SimpleResponseBean<CommonListBean<CommentBean>>>

    /**
     * 评论操作
     */
    @POST("api/cxy/comment/commentOprating")
    fun commentAction(@Body body: RequestBody) : Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * 发表评论
     */
    @POST("api/cxy/comment/postComment")
    fun commentNew(@Body body: RequestBody) : Observable<SimpleResponseBean<CommentBean>>

    /**
     * 发表模型评论
     */
    @POST("api/model/comment/publish")
    fun sendComment(@Body body: RequestBody) : Observable<SimpleResponseBean<CommentHeaderBean>>

    /**
     * 回复评论
     */
    @POST("api/model/comment/reply")
    fun replyComment(@Body body: RequestBody) : Observable<SimpleResponseBean<CommentReplyBean>>

    /**
     * 评论举报
     */
    @POST("api/cxy/report/report")
    fun commentReportAction(@Body body: RequestBody) : Observable<SimpleResponseBean<Map<String, Any>>>
}
