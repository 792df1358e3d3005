/*
 * Delegates to printerRefresher and suspends the caller until its refresh returns.
 */
package unnamed

suspend fun PrinterProfileViewModel.printerRefreshCoroutine() {
    printerRefresher.refresh()
}
