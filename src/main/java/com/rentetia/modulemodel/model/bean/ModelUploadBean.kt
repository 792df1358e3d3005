/*
 * Carries one page of album results: other partners' albums, the partner's own album entry and its
 * count, and the cursor for requesting the next page.
 */
package com.rentetia.modulemodel.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import java.io.Serializable

data class ModelUploadBean(
    /**
     * 其他伙伴的专辑
     */
    var list: MutableList<GroupModelSimpleBean<SimpleUserInfo>>? = null,
    /**
     * 伙伴自己的专辑
     */
    var spaceItem: GroupModelSpaceBean? = null,
    /**
     * 伙伴自己专辑的数量
     */
    var count : Int = 0,
    /**
     * 游标
     */
    var nextCursor : String = ""
):  Serializable
