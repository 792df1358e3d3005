/*
 * Fetches server configuration and checks printer type names against fixed codes and a shared
 * list. fetchServerConfig sends the types as a JSON array in a token request body. When the code
 * is 0 it saves the result JSON through AppConfigStore and parses it to ServerConfigBean. Both
 * lookup methods read the companion's printerTypes list.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.PrinterTypeNameEntity
import com.rentetia.baselibrary.model.bean.ServerConfigBean
import com.rentetia.libnet.ExtendedRetrofitClient
import io.reactivex.disposables.CompositeDisposable

open class PrinterTypeViewModel(compositeDisposable: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(compositeDisposable) {

    suspend fun fetchServerConfig(typeC: List<Int>, key: String, hasLanguage: Boolean): ServerConfigBean? {
        // With an empty typeC the map stays null and is passed as such.
        var map: HashMap<String,Any>? = null
        if (typeC.isNotEmpty()) {
            map = hashMapOf()
            map["types"] = gson.toJsonTree(typeC).asJsonArray
        }

        return ExtendedRetrofitClient.create(ConfigApi::class.java).fetchConfig(createTokenRequestBody(map)).let {
            // a missing or unreadable code counts as a failure
            if ((runCatching { it["code"]?.asInt }.getOrNull() ?: -1) == 0) {
                // A code of 0 without a result key also yields null.
                it["result"]?.let { json ->
                    AppConfigStore.saveServerConfig(key, hasLanguage, json.toString())
                    gson.fromJson(json, ServerConfigBean::class.java)
                }
            }else{
                null
            }
        }
    }

    companion object {

        val printerTypes = ArrayList<PrinterTypeNameEntity>()
        fun isKnownPrinterType(internalName2: String): Boolean {
            // The four fixed codes match after removing spaces and ignoring case, e.g. "f 022"
            // matches F022, and skip the list state check.
            if (internalName2.replace(" ", "").equals("F022", ignoreCase = true)) {
                return true
            } else if (internalName2.replace(" ", "").equals("F027", ignoreCase = true)) {
                return true
            } else if (internalName2.replace(" ", "").equals("F039", ignoreCase = true)) {
                return true
            } else if (internalName2.replace(" ", "").equals("F033", ignoreCase = true)) {
                return true
            }

            // A list state of -1 rejects every name other than the fixed codes.
            if (AppConfig.printerListState().value == -1) {
                return false
            }
            if (internalName2.isEmpty()) {
                return false
            }
            for (printerType in printerTypes) {
                // Unlike the fixed codes, list matches are exact and case-sensitive, against
                // either internalName or name.
                if (printerType.internalName == internalName2 || printerType.name == internalName2) {
                    return true
                }
            }
            return false
        }

        /**
         * Same list lookup as isKnownPrinterType but without the fixed codes or the list state
         * check.
         */
        fun containsPrinterType(internalName2: String): Boolean {
            if (internalName2.isEmpty()) {
                return false
            }
            for (printerType in printerTypes) {
                if (printerType.internalName == internalName2 || printerType.name == internalName2) {
                    return true
                }
            }
            return false
        }

    }
}
