/*
 * Contract for sharing: title resources per share type, default and current share items, sharing
 * with parameters, and teardown.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libshare.ShareParamBean

internal interface ShareContract {

    fun getTypeTitleRes(typeV: Int): Int?

    fun getDefaultShareItems(): MutableList<SimpleInfoBean>

    fun getShareItems(): MutableList<SimpleInfoBean>

    fun share(typeV: Int, shareParam: ShareParamBean)

    fun onDestroy()
}
