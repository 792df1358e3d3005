/*
 * Maps raw Wi-Fi security text to fixed labels. Null or unmatched input gives "NONE".
 */
package unnamed

import java.util.Locale

object WifiSecurityUtils {

    /**
     * 获取所加密类型
     */
    fun parseEncryption(data: String?): String {
        return data?.let {
            when {
                // AES and TKIP are matched case-sensitively before the WPA checks, so "WPA2-TKIP"
                // yields TKIP.
                it.contains("AES") -> "AES" //AES
                it.contains("TKIP") -> "TKIP" //TKIP
                it.uppercase(Locale.ROOT).contains("WPA2") -> "AES" //WPA2默认
                it.uppercase(Locale.ROOT).contains("WPA") -> "AES" //WPA 默认
                else -> "NONE"
            }
        } ?: "NONE"
    }

    /**
     * 获取验证类型
     */
    fun parseAuthType(data: String?): String {
        return data?.let {
            when {
                it.contains("WPA2PSK") -> "WPA2PSK"
                it.contains("WPAPSK") -> "WPA1PSK"
                // The PSK checks are case-sensitive, so "wpa2psk" falls through to here and yields
                // WPA2.
                it.uppercase(Locale.ROOT).contains("WPA2") -> "WPA2"
                it.uppercase(Locale.ROOT).contains("WPA") -> "WPA"
                // Only text containing "none" in any case gives OPEN.
                it.uppercase(Locale.ROOT).contains("NONE") -> "OPEN"
                else -> "NONE"
            }
        } ?: "NONE"
    }

}
