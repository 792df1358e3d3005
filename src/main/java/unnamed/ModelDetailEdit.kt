package unnamed

import android.content.Context
import com.rentetia.model.bean.TagInfoBean
import com.rentetia.modulemodel.module.addgroup.view.UpLoadWebBean
import com.rentetia.modulemodel.module.modeldetail.intent.BaseModelDetailUiIntent

/**
 * 模型详情信息
 */
sealed class ModelDetailEdit : BaseModelDetailUiIntent {

    /**
     * 编辑描述
     */
    data class EditDesc(
        val context: Context,
        val bean: UpLoadWebBean
    ) : ModelDetailEdit()

    /**
     * 编辑标签
     */
    data class EditTag(
        val list: List<TagInfoBean>
    ): ModelDetailEdit()

}
