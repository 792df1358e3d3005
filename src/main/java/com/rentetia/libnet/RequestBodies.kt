/*
 * Turns a parameter map into a JSON request body using ExtendedRetrofitClient's Gson, so the first
 * call also builds that client.
 */
package com.rentetia.libnet

import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object RequestBodies {
    private val jsonMediaType = "application/json; charset=utf-8".toMediaTypeOrNull()

    @JvmStatic
    fun toJsonBody(params: Map<String, Any?>?): RequestBody {
        // A null map serializes as {}.
        val payload = params ?: hashMapOf()
        val jsonString: String = ExtendedRetrofitClient.getInstance().gson.toJson(payload)
        return jsonString.toRequestBody(jsonMediaType)
    }
}

fun Map<String, Any?>?.toJsonBody(): RequestBody = RequestBodies.toJsonBody(this)
