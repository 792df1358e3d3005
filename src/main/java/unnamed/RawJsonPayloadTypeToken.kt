/*
 * Gson type token for SimpleResponseBean<JsonObject>, used by RawJsonPayloadParser.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class RawJsonPayloadTypeToken : TypeToken<SimpleResponseBean<JsonObject>>()
