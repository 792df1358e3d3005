package unnamed

import java.io.Serializable

/** A printer of the user's cloud account, as the iot2 service lists it; PrinterNo is its key. */
data class CloudSliceDevice(var PrinterNo: String = "") : Serializable
