/*
 * Fetches the child model files of a combination model from a repository and keeps them in
 * companion state shared by every loader. loadMultiModelFile records the chosen group in
 * currentGroup and drops any earlier selection. It then requests one page on the IO dispatcher and
 * handles the reply on the main thread, filling childCache and reporting through resultCallback.
 * getDisplayChildren returns selectedChildren when it is set and the cache otherwise. Set
 * resultCallback before loading, because every outcome is reported only through it.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.CombinationModelInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClassicModelLoader(val repository: GroupModelRepository) {

    companion object {
        // 缓存拉取回来的子模型列表
        val childCache = ArrayList<ChildModelInfo2Bean>()

        // 选中的子模型列表
        var selectedChildren: ArrayList<ChildModelInfo2Bean>? = null

        // 当前正在加载的合合模型信息
        var currentGroup = CombinationModelInfoBean()
            private set

        // 获取用于展示的子模型列表
        @JvmStatic
        fun getDisplayChildren(): ArrayList<ChildModelInfo2Bean> {
            return selectedChildren ?: childCache
        }
    }

    // 分页参数
    private var page: Int = 1
    private var pageSize: Int = 200

    /**
     * Receives (code, msg): 0 and an empty message on success, -1 when the group is null or no
     * result arrives, and otherwise the server's code and message.
     */
    var resultCallback: ((code: Int, msg: String) -> Unit)? = null

    fun loadMultiModelFile(
        activity: ComponentActivity,
        groupItem: GroupModelSimpleBean<SimpleUserInfo>?
    ) {
        // 避免空指针，若传入的模型为空则直接返回
        if (groupItem == null) {
            LogUtils.e("ClassicSlice", "getMultiModelFile: groupItem 为空 → 回调(-1, 空提示)")
            resultCallback?.invoke(-1, "")
            return
        }

        // 记录目标模型信息
        currentGroup = CombinationModelInfoBean(
            groupItem.id,
            groupItem.name,
            groupItem.modelColor,
            groupItem.authorInfo?.userId ?: 0L,
            groupItem.authorInfo?.nickName ?: "",
            groupItem.authorInfo?.avatarUrl ?: ""
        )
        // 新的模型载入时，清空上一次切换的结果
        selectedChildren = null

        // 调用分页接口，每次请求 pageSize 条子模型文件
        activity.lifecycleScope.launch(Dispatchers.IO) {
            LogUtils.e(
                "ClassicSlice",
                "getMultiModelFile 开始请求: modelId=${currentGroup.id}, page=$page, pageSize=$pageSize"
            )
            val result = repository.getMultiFilePreview(currentGroup.id, page, pageSize)
            withContext(Dispatchers.Main) {
                LogUtils.e(
                    "ClassicSlice",
                    "getMultiModelFile 请求返回: modelId=${currentGroup.id}, code=${result?.code}, msg=${result?.msg}, dataSize=${result?.data?.size}"
                )
                // 后端返回正常且包含数据时追加到缓存
                val list = result?.data
                // A success code with a null or empty list falls to the else branch, so it still
                // reports code 0 but leaves childCache unchanged.
                if (result?.code == 0 && !list.isNullOrEmpty()) {
                    // Only the first page replaces the cache; later pages append to it.
                    if (page == 1) childCache.clear()
                    childCache.addAll(list)
                    resultCallback?.invoke(0, "")
                } else {
                    resultCallback?.invoke(result?.code ?: -1, result?.msg ?: "")
                }
            }
        }
    }
}
