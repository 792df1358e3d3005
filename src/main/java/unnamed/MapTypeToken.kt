/*
 * Gson type token for reading JSON into a map with string keys.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>>()
