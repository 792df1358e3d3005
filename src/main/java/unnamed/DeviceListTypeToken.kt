/*
 * Captures AddDevicesBean as a TypeToken subclass, so its type can drive Gson parsing.
 */
package unnamed

import com.rentetia.moduledevices.module.net.AddDevicesBean
import com.google.gson.reflect.TypeToken

class DeviceListTypeToken : TypeToken<AddDevicesBean>()
