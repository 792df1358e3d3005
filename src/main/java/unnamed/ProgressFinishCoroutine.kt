/*
 * Sets toastCode to 100, the end of the 40 to 100 download progress range.
 */
package unnamed

fun PrinterProfileViewModel.progressFinishCoroutine() {
    toastCode.value = 100
}
