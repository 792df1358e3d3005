/*
 * Applies a printer profile as a new one, with no existing file path.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.CPDataBean

private suspend fun ApplyNewPrinter(viewModel: PrinterProfileViewModel, bean: CPDataBean) {
    viewModel.applyPrinter(false, bean)
}
