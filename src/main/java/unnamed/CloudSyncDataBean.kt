package unnamed

/**
 * The slice page's printer sync state, as PrinterProfileViewModel keeps it in cloud_sync.json: the
 * current machine's key and, for each system machine used, its filament and process names.
 */
data class CloudSyncDataBean(
    var currentMachine: String = "",
    val machines: ArrayList<SyncMachineBean> = ArrayList()
) {
    data class SyncMachineBean(
        val filament: String = "",
        val machine: String = "",
        val process: String = ""
    )
}
