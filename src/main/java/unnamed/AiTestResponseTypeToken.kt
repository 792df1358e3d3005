/*
 * Captures SimpleResponseBean<AiTest> as a full generic type for Gson parsing.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.AiTest
import com.google.gson.reflect.TypeToken

internal class AiTestResponseTypeToken : TypeToken<SimpleResponseBean<AiTest>>()
