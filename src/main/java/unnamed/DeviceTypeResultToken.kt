/*
 * Gson type token letting DeviceTypeResult be resolved for deserialization.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import com.google.gson.reflect.TypeToken

class DeviceTypeResultToken : TypeToken<DeviceTypeResult>()
