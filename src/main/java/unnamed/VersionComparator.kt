/*
 * Compares dot-separated version strings, and wraps that comparison in checks that first strip a
 * leading v or rasp_v and handle empty input in their own ways.
 */
package unnamed

import java.util.Locale

object VersionComparator {


    // Returns 1 when remoteVersion is newer than currentVersion, -1 when it is older, 0 when both are equal.
    fun compareVersions(remoteVersion: String, currentVersion: String): Int {
        val currentParts = currentVersion.split(".")
        val remoteParts = remoteVersion.split(".")

        val maxParts = maxOf(currentParts.size, remoteParts.size)

        for (i in 0 until maxParts) {
            // A side with fewer parts counts as 0 there, so 1.2 and 1.2.0 compare equal; a part
            // that is not a plain integer becomes null.
            val currentPart = if (i < currentParts.size) currentParts[i].toIntOrNull() else 0
            val remotePart = if (i < remoteParts.size) remoteParts[i].toIntOrNull() else 0

            if (currentPart != null && remotePart != null) {
                if (remotePart > currentPart) {
                    return 1
                } else if (remotePart < currentPart) {
                    return -1
                }
            } else {
                // If either part is not numeric, both are compared as lowercase text. Current 1.2b
                // against remote 1.2c returns 1, and current 1 against remote 1.beta compares "0"
                // with "beta" and returns 1.
                val currentStr = currentPart?.toString() ?: currentParts[i]
                val remoteStr = remotePart?.toString() ?: remoteParts[i]
                if (currentStr.lowercase(Locale.getDefault()).compareTo(remoteStr.lowercase(Locale.getDefault())) < 0) {
                    return 1
                } else if (!currentStr.equals(remoteStr, ignoreCase = true)) {
                    return -1
                }
            }
        }

        return 0
    }

    fun isUpToDate(remoteVersion: String, currentVersion: String): Boolean {
        // An empty remote counts as up to date and an empty current as out of date; otherwise the
        // result is true unless the remote is strictly newer.
        if (remoteVersion.isEmpty()) {
            return true
        }
        if (currentVersion.isEmpty()) {
            return false
        }
        
        val cleanCurrentVersion = stripVersionPrefix(currentVersion)
        val cleanRemoteVersion = stripVersionPrefix(remoteVersion)
        
        return compareVersions(cleanRemoteVersion, cleanCurrentVersion) != 1
    }

    fun isNewer(remoteVersion: String, currentVersion: String): Boolean {
        if (remoteVersion.isEmpty()) {
            return false
        }
        val cleanLocal = stripVersionPrefix(currentVersion)
        val cleanRemote = stripVersionPrefix(remoteVersion)
        return compareVersions(cleanRemote, cleanLocal) == 1
    }

    fun stripVersionPrefix(v: String): String {
        val t = v
        return when {
            // Drops one leading v, or the six characters rasp_v, ignoring case: V1.2 becomes 1.2
            // and RASP_v3.0 becomes 3.0.
            t.startsWith("v", ignoreCase = true) -> t.substring(1)
            t.startsWith("rasp_v", ignoreCase = true) -> t.substring(6)
            else -> t
        }
    }


    fun isSameOrOlder(remoteVersion: String, currentVersion: String): Boolean {
        // Unlike isUpToDate, an empty string on either side gives false; otherwise the result is
        // true when the remote is equal to or older than the current.
        if (remoteVersion.isEmpty() || currentVersion.isEmpty()) {
            return false
        }
        val cl = stripVersionPrefix(currentVersion)
        val cr = stripVersionPrefix(remoteVersion)
        return compareVersions(cr, cl) <= 0
    }
}
