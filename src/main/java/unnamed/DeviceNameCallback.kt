/*
 * View contract that formats a result string, binds a device name and reports the connection state
 * as an Int.
 */
package unnamed

interface DeviceNameCallback : BaseView2 {
    fun formatResult(result: String): String
    fun bindDeviceName(dn: String, name: String)
    fun getConnectState(): Int

}
