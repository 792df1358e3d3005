package unnamed

/**
 * Reads the version entries a printer reports ("printer hw ver:1.0;DWIN sw ver:2.1;..." in
 * modelVersion) into a map by entry name; a non-blank hardwareVersion is put under
 * "hardwareVersion".
 */
object VersionMapBuilder {

    fun build(hardwareVersion: String?, modelVersion: String?): HashMap<String, String> {
        val map = HashMap<String, String>()
        modelVersion?.split(';', '\n', ',')?.forEach { entry ->
            val index = entry.indexOf(':')
            if (index > 0) {
                map[entry.substring(0, index).trim()] = entry.substring(index + 1).trim()
            }
        }
        if (!hardwareVersion.isNullOrBlank()) {
            map["hardwareVersion"] = hardwareVersion
        }
        return map
    }
}
