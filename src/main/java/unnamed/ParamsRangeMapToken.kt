/*
 * Gson type token keeping HashMap<String, ParamsRangeBean> key and value types for
 * deserialization.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.ParamsRangeBean
import com.google.gson.reflect.TypeToken

class ParamsRangeMapToken : TypeToken<HashMap<String, ParamsRangeBean>>()
