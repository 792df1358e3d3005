package unnamed

/**
 * The parameters the cluster (cloud print) page opens with; empty until a print hands some over.
 */
class CloudPrintConfig private constructor() {
    private var printParam: String = ""

    fun getPrintParam(): String = printParam

    companion object {
        val instance: CloudPrintConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CloudPrintConfig() }
    }
}
