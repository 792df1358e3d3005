/*
 * A view contract that adds a single call to show an upgrade prompt with both version strings.
 */
package unnamed

interface UpgradeView : BaseView3<FirmwareContract> {

    fun showUpgradePrompt(
        currVersion: String,
        newVersion: String,
        isUpgrade: Boolean,
        isToast: Boolean
    )
}
