package com.rentetia.modulecomment.model.bean

import com.rentetia.baselibrary.model.bean.CommonListBean

/**
 * @Description :评论列表
 */
class CommentListBean<T> : CommonListBean<T>() {

    //评论总数
    var commentCount: Int = 0

}
