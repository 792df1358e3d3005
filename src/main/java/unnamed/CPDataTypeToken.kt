/*
 * Lets Gson recover the full CPDataBean type when parsing JSON.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.CPDataBean
import com.google.gson.reflect.TypeToken

class CPDataTypeToken : TypeToken<CPDataBean>() {
}
