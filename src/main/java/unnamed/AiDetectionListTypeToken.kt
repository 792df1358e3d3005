/*
 * Anonymous-subclass token that keeps the full nested generic type at runtime, so Gson can decode
 * AiDetectionListParser input.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.AIDetectionItemBean
import com.google.gson.reflect.TypeToken

class AiDetectionListTypeToken :
    TypeToken<SimpleResponseBean<SimpleResponseBean<ArrayList<AIDetectionItemBean>>>>()
