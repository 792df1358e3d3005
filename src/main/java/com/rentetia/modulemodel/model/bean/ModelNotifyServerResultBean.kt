/*
 * Serializable result that holds a list of model info beans plus the maximum and used storage
 * space, each defaulting to zero.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable
import java.math.BigInteger

data class ModelNotifyServerResultBean(
    var list: List<ModelInfoBean>,
    var maxStorageSpace: BigInteger = BigInteger.ZERO,
    var usedStorageSpace: BigInteger = BigInteger.ZERO,
) : Serializable
