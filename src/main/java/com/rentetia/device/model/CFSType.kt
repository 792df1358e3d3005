package com.rentetia.device.model

/**
 * The filament systems (CFS) a printer reports by its inner name (iot "cfsName"); outerName is
 * the name the screens show.
 */
enum class CFSType(val innerName: String, val outerName: String) {
    CFS("CFS", "CFS"),
    CFS_C("CFS_C", "CFS-C"),
    CFS_MINI("CFS_MINI", "CFS Mini"),
    CFS_NANO("CFS_NANO", "CFS Nano"),
    CFS_LITE("CFS_LITE", "CFS Lite");

    companion object {
        // An empty or unknown name is the standard CFS.
        @JvmStatic
        fun fromInnerName(name: String): CFSType =
            values().firstOrNull { it.innerName.equals(name, ignoreCase = true) } ?: CFS
    }
}
