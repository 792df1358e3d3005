/*
 * Contract for sending feedback logs or posts with pictures and optional attachments, and for
 * binding a device with a token.
 */
package unnamed

interface LogReporter {
    /**
     * Callers may omit the trailing arguments. By default objType is 100, the nullable attachments
     * are null, and both open flags are false.
     */
    fun reportLog(
        type: Int,
        contact: String,
        content: String,
        pictures: ArrayList<String>,
        videoJson: String? = null,
        deviceInfo: String? = null,
        gcodeInfo: String? = null,
        printId: String? = null,
        objType: Int = 100,
        problemTypeIds: ArrayList<String>? = null,
        openLog: Boolean? = false,
        openDevice: Boolean? = false
    )
    fun reportPost(targetId: String, content: String, pictures: ArrayList<String>, videoJson: String?, deviceInfo: String?, gcodeInfo: String?, id: String?, openLog: Boolean?, openDevice: Boolean?)
    fun bindDevice(deviceName: String, jwtToken: String)
}
