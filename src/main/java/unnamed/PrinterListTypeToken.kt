/*
 * Keeps the PrinterListBean type for Gson when parsing printer list JSON.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.PrinterListBean
import com.google.gson.reflect.TypeToken

class PrinterListTypeToken : TypeToken<PrinterListBean>() {
}
