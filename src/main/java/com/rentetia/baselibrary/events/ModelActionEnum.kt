/*
 * Comment actions for models, with codes 1 through 4: refresh, load more, show dialog, sync.
 */
package com.rentetia.baselibrary.events

import java.io.Serializable

enum class ModelActionEnum(val v: Int) : Serializable {
    COMMENT_REFRESH(1),//刷新
    COMMENT_LOADMORE(2),//加载更多
    COMMENT_SHOW_DIALOG(3),//展示对话框
    COMMENT_SYNC_DATA(4),//同步数据
}
