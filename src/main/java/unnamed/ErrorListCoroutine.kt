/*
 * Posts the code-file error string resource to messageObject whenever the given error list is not
 * empty.
 */
package unnamed

import com.rentetia.baselibrary.R
import com.rentetia.libdb.bean.ModelFileInfoBean

internal fun ModelImportViewModel.reportErrorList(errorList: ArrayList<ModelFileInfoBean>) {
        if (!errorList.isEmpty()) {
            messageObject.value = R.string.m_cs_g_code_file_error
        }
    }
