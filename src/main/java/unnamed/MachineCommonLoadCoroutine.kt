/*
 * Parses an asset JSON file into a map of MachineCommonBean and hands it to setFieldTypes.
 */
package unnamed

import android.content.Context

fun PrinterProfileViewModel.machineCommonLoadCoroutine(context: Context) {
    // use closes the asset stream even if reading throws.
    val fieldsJsonString = context.resources.assets.open("fdm_machine_common.json").use {
        it.readBytes().toString(Charsets.UTF_8)
    }
    val type = MachineMapTypeToken().type
    setFieldTypes(gson.fromJson<HashMap<String,MachineCommonBean>>(fieldsJsonString, type))
}
