package unnamed

import com.rentetia.moduledevices.model.bean.TBIotPropertyBean
import com.google.gson.reflect.TypeToken

/**
 * Gson type of the "iotAttr" property list
 */
internal class IotAttrListType : TypeToken<ArrayList<TBIotPropertyBean>>()
