/*
 * Keeps the SimpleResponseBean<GCodeFilamentsResultBean> generic type intact for Gson in
 * GCodeFilamentsParser.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.GCodeFilamentsResultBean
import com.rentetia.entity.SimpleResponseBean
import com.google.gson.reflect.TypeToken

class GCodeFilamentsTypeToken : TypeToken<SimpleResponseBean<GCodeFilamentsResultBean>>()
