package com.rentetia.modulemodel.module.minestorage.upload.intent

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean

/**
 * What the user asks of the upload side's model folders; the results come back as [FolderOperation].
 */
sealed class ModelFolderUiIntent {
    /** Renames the folder and sets whether it is public. */
    data class Save(val bean: ModelFolderBean, val name: String, val isPublic: Boolean) : ModelFolderUiIntent()

    data class Create(val name: String, val isPublic: Boolean) : ModelFolderUiIntent()

    data class Delete(val bean: ModelFolderBean) : ModelFolderUiIntent()

    /** Only the public state changes. */
    data class Edit(val bean: ModelFolderBean, val isPublic: Boolean) : ModelFolderUiIntent()

    /** Moves the model out of the folder. */
    data class Move(val bean: ModelFolderBean, val model: GroupModelSimpleBean<SimpleUserInfo>) : ModelFolderUiIntent()
}
