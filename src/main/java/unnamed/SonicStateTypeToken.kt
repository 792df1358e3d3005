/*
 * Gson type token keeping SimpleResponseBean<SonicStateBean> for SonicStateParser.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.SonicStateBean
import com.google.gson.reflect.TypeToken

class SonicStateTypeToken : TypeToken<SimpleResponseBean<SonicStateBean>>()
