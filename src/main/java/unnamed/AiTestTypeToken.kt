/*
 * Gson type token for SimpleResponseBean<AiTest>, used by AiTestParser.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.AiTest
import com.google.gson.reflect.TypeToken

class AiTestTypeToken : TypeToken<SimpleResponseBean<AiTest>>()
