package com.rentetia.modulemodel.model.bean

import java.io.Serializable
import java.math.BigInteger

/**
 * 本类用于：团空间存储容量
 *
 **/
data class GroupModelSpaceBean(
    var maxStorageSpace: BigInteger = BigInteger.ZERO,// 最大可用空间
    var usedStorageSpace: BigInteger = BigInteger.ZERO,// 已用空间
) : Serializable
