package unnamed

/** Page request of the devices bound to the user's cloud account; page counts from 0. */
data class DeviceListBody(var page: Int = 0, var pageSize: Int = 20)
