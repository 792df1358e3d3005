/*
 * Sectioned list entries for area codes, each being either a header string or one AreaCodeBean.
 */
package com.rentetia.moduleaccount.model

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * 区号section
 */
class AreaCodeSectionBean: SectionEntity<AreaCodeBean> {

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(areaCodeBean: AreaCodeBean) : super(areaCodeBean)

}
