/*
 * Reports deleted model ids with total and used storage space, both BigInteger and zero by
 * default.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable
import java.math.BigInteger

data class ModelDelResultBean(
    var modelIds:List<Long>,
    var maxStorageSpace: BigInteger = BigInteger.ZERO,//总空间
    var usedStorageSpace: BigInteger = BigInteger.ZERO,//已使用空间
):Serializable
