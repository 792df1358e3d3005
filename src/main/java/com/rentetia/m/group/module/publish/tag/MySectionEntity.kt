/*
 * Holds either a PostLabelInfoBean item or a section header titled with categoryName, whose
 * ClassLabelBean is kept in headBean.
 */
package com.rentetia.m.group.module.publish.tag

import com.chad.library.adapter.base.entity.SectionEntity
import com.rentetia.m.group.model.ClassLabelBean
import com.rentetia.m.group.model.PostLabelInfoBean

class MySectionEntity : SectionEntity<PostLabelInfoBean> {

    constructor(t: PostLabelInfoBean) : super(t)

    constructor(bean: ClassLabelBean) : super(true, bean.categoryName) {
        headBean = bean
    }

    var headBean: ClassLabelBean? = null
}
