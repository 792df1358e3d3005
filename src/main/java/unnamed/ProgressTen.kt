/*
 * Sets the progress value to 10.
 */
package unnamed

private suspend fun ProgressTen(viewModel: PrinterProfileViewModel) {
    viewModel.toastCode.value = 10
}
