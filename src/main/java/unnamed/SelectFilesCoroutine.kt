/*
 * Adds picked model files to modelList, skipping any already present. It then raises either the
 * limit flag or a duplicate message, and republishes the list if anything was added.
 */
package unnamed

import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.modulemodel.R

internal fun ModelImportViewModel.selectFiles(list: ArrayList<ModelFileInfoBean>) {
        if (!list.isEmpty()) {
            val existingSize = modelList.value?.size ?: 0
            var triggerDuplicate = false
            var triggerOverLimit = false
            // A single file is added only when there is room, while a batch is added in full and
            // the limit is checked only afterwards.
            if (list.size == 1) {
                val selected = list[0]
                if ((modelList.value?.size ?: 0) < maxModelCount) {
                    if (modelList.value?.contains(selected) == true) {
                        triggerDuplicate = true
                    } else {
                        addModel(selected)
                    }
                } else {
                    triggerOverLimit = true
                }
            } else {
                for (model in list) {
                    if (modelList.value?.contains(model) == true) {
                        triggerDuplicate = true
                    } else {
                        addModel(model)
                    }
                }
                // Counts every selected file, duplicates included; for example, 3 existing plus 4
                // selected against a maximum of 5 gives 7 > 5, so the limit is flagged.
                if (list.size + existingSize > maxModelCount) {
                    triggerOverLimit = true
                }
            }
            // The limit flag wins over the duplicate message, so at most one of them is raised.
            if (triggerOverLimit) {
                limitReached.value = true
            } else if (triggerDuplicate) {
                messageObject.value = R.string.m_model_text_duplicate_select_file
            }
            // Re-assign the same list so observers are notified of the added items
            if ((modelList.value?.size ?: 0) - existingSize > 0) {
                modelList.value = modelList.value
            }
        }
    }
