/*
 * Deletes a custom printer's file, then reads its .info sidecar as a bean. If the sidecar parses,
 * it deletes the matching cloud profile and the sidecar. Finally it posts true to printerLiveData.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.CPDataBean
import java.io.File

internal suspend fun LoadInfoFile(
    viewModel: PrinterProfileViewModel,
    customPrinter: HashMap<String, Any>
) {
    FileUtils.deleteFile(customPrinter["path"]?.toString()?.let { File(it) })
    // If the path key is missing, string interpolation gives the literal name null.info.
    val infoFile = File("${customPrinter["path"]}.info")
    val bean: CPDataBean? = if (infoFile.exists()) {
        viewModel.gson.fromJson(
            infoFile.readText(),
            PrinterProfileViewModel.CPDataBeanTypeToken4().type
        )
    } else {
        null
    }
    if (bean != null) {
        viewModel.deleteCloudProfile(bean.id)
        FileUtils.deleteFile(infoFile)
    }
    // True is posted even when no sidecar existed.
    viewModel.printerLiveData.postValue(true)
}
