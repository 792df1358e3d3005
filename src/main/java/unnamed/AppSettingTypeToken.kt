/*
 * Captures the AppSettingBean type as a Gson TypeToken for JSON parsing.
 */
package unnamed

import com.rentetia.moduleaide.model.bean.AppSettingBean
import com.google.gson.reflect.TypeToken

class AppSettingTypeToken : TypeToken<AppSettingBean>()
