package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean

/**
 * @涉及的动作
 */
sealed class FolderAction {
    /** 重置动作 */
    object Reset : FolderAction()

    /**
     * 加载文件夹列表数据
     *
     * @property page Int 页码
     * */
    data class LoadList(val page: Int) : FolderAction()

    /**
     * 创建文件夹
     *
     * @property name String 文件夹名称
     * */
    data class CreateFolder(val name: String, val isPublic: Boolean) : FolderAction()

    /**
     * 移动文件夹
     *
     * @property model GroupModelSimpleBean<SimpleUserInfo> 当前操作的模型
     * @property form ModelFolderBean 来自哪个文件夹
     * @property target ModelFolderBean 目标哪个文件夹
     * */
    data class MoveFolder(
        val model: GroupModelSimpleBean<SimpleUserInfo>,
        val form: ModelFolderBean,
        val target: ModelFolderBean,
    ) : FolderAction()

    /**
     * 移入文件夹
     *
     * @property model GroupModelSimpleBean<SimpleUserInfo> 当前操作的模型
     * @property folder ModelFolderBean 移入文件夹
     * */
    data class JoinFolder(
        val model: GroupModelSimpleBean<SimpleUserInfo>,
        val folder: ModelFolderBean,
    ) : FolderAction()
}
