/*
 * View contract that, beyond BaseView2, also supplies a list of ClassInfoBean entries.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.ClassInfoBean

interface ClassInfoListSource : BaseView2 {
    fun getClassInfoList(): ArrayList<ClassInfoBean>
}
