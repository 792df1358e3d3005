package com.rentetia.modulecloudslice.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.model.bean.SimpleModelInfo

/**
 * 切片记录model
 */
class GcodeRecordInfoBean(var kvParams: HashMap<String, String>? = null,
                          var isSelect: Boolean = false,
                          var modelInfo: SimpleModelInfo<SimpleUserInfo>? = null,
) : BaseSimpleGCodeBean()
