/*
 * Applies a tag-save response. On success it writes the tags onto the item and publishes them
 * paired with true. Otherwise it keeps the server message, or a generic failure string resource
 * when the message is blank.
 */
package unnamed

import com.rentetia.baselibrary.R
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.model.bean.TagInfoBean
import com.rentetia.modulemodel.module.modeldetail.intent.EditState
import com.google.gson.JsonElement

class TagsUpdateLambda(private val response: SimpleResponseBean<JsonElement>, private val viewModel:ModelDetailViewModel, private val tags:MutableList<TagInfoBean>?){
    suspend operator fun invoke() {
        var error: Any? = null
        if (response.code == 0) {
            viewModel.groupInfo?.groupItem?.tags = tags
            viewModel.tagsState.value = Pair(tags,true)
        } else {
            error = if (response.msg.isNullOrBlank()) R.string.text_fail else response.msg
        }

        // Loading is hidden on both paths. The error stays null on success, so HideLoading carries
        // null, a message string or a string resource id.
        viewModel.updateUiStateAction {
            it.copy(editState = EditState.HideLoading(error))
        }
    }

}
