/*
 * Describes what can happen to a folder on the folder list screen: a reset, a dismissed dialog, or
 * the result of editing, deleting, moving out, creating or changing a folder's public setting.
 * Each result carries the affected folder, which may be null, plus an optional untyped message.
 */
package com.rentetia.modulemodel.module.minestorage.upload.intent

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean

/**
 * Being sealed, a when over these cases can be exhaustive; Idle and Dismiss are singletons, while
 * the result classes compare by their field values.
 */
sealed class FolderOperation {
    //重置状态
    object Idle : FolderOperation()

    //关闭弹窗
    object Dismiss : FolderOperation()

    //编辑文件夹
    data class EditResult(val bean: ModelFolderBean?, val msg: Any? = null) : FolderOperation()

    //删除文件夹
    data class DeleteResult(val bean: ModelFolderBean?, val msg: Any? = null) : FolderOperation()

    //移出文件夹
    data class MoveOutResult(
        val bean: ModelFolderBean?,
        val model: GroupModelSimpleBean<SimpleUserInfo>?,
        val msg: Any? = null
    ) : FolderOperation()

    //创建文件夹
    data class CreateResult(val bean: ModelFolderBean?, val msg: Any? = null) :
        FolderOperation()

    //设置文件夹是否公开
    data class UpdatePublic(
        //文件夹
        var bean: ModelFolderBean? = null,
        var msg: Any? = null
    ) : FolderOperation()
}
