/*
 * Gson type token preserving ArrayList<DeviceTypeInfoBean> generics for runtime deserialization.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.google.gson.reflect.TypeToken

class DeviceTypeInfoListToken : TypeToken<ArrayList<DeviceTypeInfoBean>>()
