package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.SmartLocalBean
import com.google.gson.reflect.TypeToken

/**
 * Captures the generic type SimpleResponseBean<SmartLocalBean> so Gson can use it, since erasure
 * would otherwise lose it.
 */
class SmartLocalResponseType : TypeToken<SimpleResponseBean<SmartLocalBean>>() {}
