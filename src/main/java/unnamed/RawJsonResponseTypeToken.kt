/*
 * Gson type token for SimpleResponseBean<JsonObject>, used by RawJsonResponseParser.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class RawJsonResponseTypeToken : TypeToken<SimpleResponseBean<JsonObject>>()
