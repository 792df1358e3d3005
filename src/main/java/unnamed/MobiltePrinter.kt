package unnamed

import java.io.Serializable

/** A printer registered by the app: sent with its serial number, answered with its licence number. */
class MobiltePrinter : Serializable {
    var SerialNumberName: String? = null
    var LicenseNo: String? = null
}
