/*
 * Gson type token preserving ArrayList<MaterialBean> generics for runtime deserialization.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.MaterialBean
import com.google.gson.reflect.TypeToken

class MaterialListToken : TypeToken<ArrayList<MaterialBean>>()
