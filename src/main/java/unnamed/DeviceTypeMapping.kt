/*
 * Maps a device type bean to a chips bean; a null name becomes an empty string.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.m.group.module.postlist.pick.sort.ChipsShortBean

fun DeviceTypeInfoBean.toChipsShortBean(): ChipsShortBean {
    return ChipsShortBean(this.internalName, this.name ?: "")
}
