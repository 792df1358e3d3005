/*
 * Gson type token for SimpleResponseBean wrapping AiTest, the same type as AiTestTypeToken.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.AiTest
import com.google.gson.reflect.TypeToken

class AiTestAltTypeToken : TypeToken<SimpleResponseBean<AiTest>>()
