/*
 * Subclassing TypeToken keeps the BoxLocalPlayBackBean type argument available to Gson despite
 * erasure.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.BoxLocalPlayBackBean
import com.google.gson.reflect.TypeToken

internal class BoxLocalPlayBackResponseTypeToken : TypeToken<SimpleResponseBean<BoxLocalPlayBackBean>>()
