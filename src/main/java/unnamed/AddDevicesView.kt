/*
 * Declares the view contract for a scan-driven screen: it handles scanned codes, validates
 * results, shows loading state, errors and messages, and opens the add-devices page.
 */
package unnamed

interface AddDevicesView : BaseView3<ScanResultCallback> {

    fun showIdenticalDevice(identical:String,geo:String)

    fun showResult(result: String)

    fun showMessage(msg: Any)

    fun hideLoading()

    fun showLoading()

    fun onCodeScanned(code: String)

    fun onCodeInvalid(code: String)

    fun handleCode(code: String)

    fun isResultValid(result: String): Boolean

    fun showError(result: String)

    fun openAddDevicesPage(result:String?=null)

}
