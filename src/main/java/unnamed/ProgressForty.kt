/*
 * Sets progress to 40, the base the per-item progress adds to.
 */
package unnamed

private suspend fun ProgressForty(viewModel: PrinterProfileViewModel) {
    viewModel.toastCode.value = 40;
}
