package com.rentetia.modulemodel.module.modelstorage.filter

import com.rentetia.cloudslice.model.bean.DeviceSeriesBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean

/**
 * The printer sort list: printer types grouped under their series.
 */
class PrinterSortDialog {

    /** One series and the printer types that belong to it. */
    class PrinterSectionEntity(val series: DeviceSeriesBean, val list: ArrayList<DeviceTypeInfoBean>)
}
