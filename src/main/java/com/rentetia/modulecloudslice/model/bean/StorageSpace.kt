package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable
import java.math.BigInteger

/**
 * 存储空间
 */
data class StorageSpace constructor(
    var maxStorageSpace: BigInteger = BigInteger.ZERO,//总存储空间
    var usedStorageSpace: BigInteger = BigInteger.ZERO,//已使用存储空间
): Serializable
