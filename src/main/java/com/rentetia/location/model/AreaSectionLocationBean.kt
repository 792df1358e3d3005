/*
 * Wraps AreaLocationBean for a sectioned list adapter: one constructor builds a titled header row,
 * the other an item row.
 */
package com.rentetia.location.model

import com.chad.library.adapter.base.entity.SectionEntity
import com.rentetia.location.base.model.AreaLocationBean

class AreaSectionLocationBean: SectionEntity<AreaLocationBean> {

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(areaCodeBean: AreaLocationBean) : super(areaCodeBean)
}
