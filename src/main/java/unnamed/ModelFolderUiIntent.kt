/*
 * Sealed set of actions the folder list screen sends, so a when over it can cover every case
 * without an else.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean

/**
 * 文件夹列表页面的用户意图
 */
sealed class ModelFolderUiIntent {
    object Reset : ModelFolderUiIntent()

    data class CreateFolder(val name: String, val isPublic: Boolean) : ModelFolderUiIntent()

    data class DeleteFolder(val bean: ModelFolderBean) : ModelFolderUiIntent()

    /**
     * Carries the new name and the visibility together, so one intent updates both.
     */
    data class RenameFolder(val bean: ModelFolderBean, val name: String, val isPublic: Boolean) : ModelFolderUiIntent()

    /** 把模型移入 bean 所指的文件夹 */
    data class AddModelToFolder(val bean: ModelFolderBean, val model: GroupModelSimpleBean<SimpleUserInfo>) : ModelFolderUiIntent()
}
