package com.rentetia.modulecomment.model

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulecomment.model.bean.CommentBean
import com.rentetia.modulecomment.model.bean.CommentHeaderBean
import com.rentetia.modulecomment.model.bean.CommentReplyBean
import okhttp3.RequestBody
import unnamed.hyj
import unnamed.inr
import unnamed.iof

/**
 * 评论网络请求
 */
interface CommentService {

    /**
     * 获取评论列表(非回复列表)
     */
    @iof(a = "api/cxy/comment/commentList")
    fun getNewCommonList(@inr body: RequestBody) : hyj<SimpleResponseBean<CommonListBean<CommentBean>>>

    /**
     * 评论操作
     */
    @iof(a = "api/cxy/comment/commentOprating")
    fun commentAction(@inr body: RequestBody) : hyj<SimpleResponseBean<Map<String, Any>>>

    /**
     * 发表评论
     */
    @iof(a = "api/cxy/comment/postComment")
    fun commentNew(@inr body: RequestBody) : hyj<SimpleResponseBean<CommentBean>>

    /**
     * 发表模型评论
     */
    @iof(a = "api/model/comment/publish")
    fun sendComment(@inr body: RequestBody) : hyj<SimpleResponseBean<CommentHeaderBean>>

    /**
     * 回复评论
     */
    @iof(a = "api/model/comment/reply")
    fun replyComment(@inr body: RequestBody) : hyj<SimpleResponseBean<CommentReplyBean>>

    /**
     * 评论举报
     */
    @iof(a = "api/cxy/report/report")
    fun commentReportAction(@inr body: RequestBody) : hyj<SimpleResponseBean<Map<String, Any>>>
}
