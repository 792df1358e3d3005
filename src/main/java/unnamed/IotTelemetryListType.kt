package unnamed

import com.rentetia.moduledevices.model.bean.TBIotPropertyBean
import com.google.gson.reflect.TypeToken

/**
 * Gson type of the "iotTelemetry" property list
 */
internal class IotTelemetryListType : TypeToken<ArrayList<TBIotPropertyBean>>()
