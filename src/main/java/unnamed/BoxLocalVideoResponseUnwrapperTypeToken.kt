/*
 * Captures SimpleResponseBean<BoxLocalVideoBean> so Gson can build the bean with its typed result
 * intact.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.BoxLocalVideoBean
import com.google.gson.reflect.TypeToken

internal class BoxLocalVideoResponseUnwrapperTypeToken : TypeToken<SimpleResponseBean<BoxLocalVideoBean>>()
