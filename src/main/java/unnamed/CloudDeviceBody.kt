package unnamed

/** Query of the cloud printer list: a filter on the printer numbers and the offset to start from. */
data class CloudDeviceBody(val PrinterNo: ListQer?, val offset: Int?)

/** One filter: the values the field is compared with, and how. */
data class ListQer(val mode: Mode, val values: List<String?>?)

enum class Mode { `in` }
