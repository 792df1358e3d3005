/*
 * Gson-mapped, Serializable printer service data: one nested record of introduction strings and a
 * list of service type entries. Every parameter has a default, so Kotlin emits a no-arg
 * constructor and absent keys keep their defaults.
 */
package com.rentetia.baselibrary.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PrinterServiceBean(
    @SerializedName("printerServiceLink")
    var printerServiceLink: PrinterServiceLink = PrinterServiceLink(),
    @SerializedName("printerServiceType")
    var printerServiceType: List<PrinterServiceType> = listOf()
) : Serializable {
    /**
     * Nested types must also be Serializable, or serializing the outer bean throws
     * NotSerializableException.
     */
    data class PrinterServiceLink(
        @SerializedName("consumableIntroduction")
        var consumableIntroduction: String = "",
        @SerializedName("fillIntroduction")
        var fillIntroduction: String = "",
        @SerializedName("printTypeIntroduction")
        var printTypeIntroduction: String = "",
        @SerializedName("standardIntroduction")
        var standardIntroduction: String = "",
        @SerializedName("consumablePriceIntroduction")
        var consumablePriceIntroduction: String = "",
        @SerializedName("firstOrderIntroduction")
        var firstOrderIntroduction: String = ""
    ) : Serializable

    /**
     * type is a bare Int code defaulting to 0.
     */
    data class PrinterServiceType(
        @SerializedName("description")
        var description: String = "",
        @SerializedName("pic")
        var pic: List<String> = listOf(),
        @SerializedName("title")
        var title: String = "",
        @SerializedName("type")
        var type: Int = 0
    ) : Serializable

}
