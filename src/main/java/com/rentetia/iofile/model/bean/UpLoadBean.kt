/*
 * Data classes describing one upload record, mapped from JSON by Gson through the explicit key
 * names, with a nested policy object.
 */
package com.rentetia.iofile.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * With defaults on every parameter Kotlin emits a no-argument constructor, which lets Gson leave
 * missing keys at these defaults rather than null.
 */
data class UpLoadBean(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("lastModifyTime")
    val lastModifyTime: Long = 0L,
    @SerializedName("nozzleDiameter")
    val nozzleDiameter: List<String> = listOf<String>(),
    @SerializedName("printerIntName")
    val printerIntName: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("uploadPolicy")
    val uploadPolicy: UploadPolicyBean = UploadPolicyBean(),
    @SerializedName("version")
    val version: String = "",
    @SerializedName("zipUrl")
    val zipUrl: String = ""
) : Serializable {
    /**
     * Must stay Serializable, or Java serialization of the outer bean fails.
     */
    data class UploadPolicyBean(
        @SerializedName("Callback")
        val callback: String = "",
        @SerializedName("ExpireAt")
        val expireAt: Int = 0,
        @SerializedName("Host")
        val host: String = "",
        @SerializedName("Key")
        val key: String = "",
        @SerializedName("OSSAccessKeyId")
        val oSSAccessKeyId: String = "",
        @SerializedName("Policy")
        val policy: String = "",
        @SerializedName("Signature")
        val signature: String = ""
    ) : Serializable
}
