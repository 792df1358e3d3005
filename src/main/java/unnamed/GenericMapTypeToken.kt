/*
 * Gives Gson a nullable HashMap<String, Any?> type for parsing JSON objects.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class GenericMapTypeToken : TypeToken<HashMap<String,Any?>?>()
