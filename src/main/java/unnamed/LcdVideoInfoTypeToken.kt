/*
 * Gson type token preserving SimpleResponseBean<LcdVideoInfoBean> for LcdVideoInfoParser.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.LcdVideoInfoBean
import com.google.gson.reflect.TypeToken

class LcdVideoInfoTypeToken : TypeToken<SimpleResponseBean<LcdVideoInfoBean>>()
