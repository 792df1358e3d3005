/*
 * Sets printerChangedLiveData to true, telling its observers that printer data has changed.
 */
package unnamed

fun PrinterProfileViewModel.loadingFinishedCoroutine() {
    printerChangedLiveData.value = true
}
