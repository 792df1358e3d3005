/*
 * List entry for sectioned adapters that is either a header row with a title or one AreaCodeBean
 * item.
 */
package com.rentetia.account.model

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.SectionEntity

@Keep
class AreaCodeSectionBean : SectionEntity<AreaCodeBean> {
    constructor(isHeader: Boolean, header: String) : super(isHeader,header)
    constructor(areaCodeBean: AreaCodeBean): super(areaCodeBean)
}
