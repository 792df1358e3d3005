/*
 * Carries the generic SimpleResponseBean<BoxLocalVideoBean> type to Gson, which a plain class
 * literal would erase.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.BoxLocalVideoBean
import com.google.gson.reflect.TypeToken

internal class BoxLocalVideoResponseTypeToken : TypeToken<SimpleResponseBean<BoxLocalVideoBean>>()
