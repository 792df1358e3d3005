/*
 * Keeps CloudSyncDataBean as a runtime type so Gson can parse into it.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class CloudSyncDataTypeToken : TypeToken<CloudSyncDataBean>() {
}
