/*
 * Applies a printer profile as an existing one, reusing the matched bean's file path.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.CPDataBean

private suspend fun ApplyExistingPrinter(
    viewModel: PrinterProfileViewModel,
    bean: CPDataBean,
    findBean: CPDataBean
) {
    viewModel.applyPrinter(true, bean, findBean.filePath)
}
