/*
 * Holds pending-withdrawal and total earnings as Int values, zero by default.
 */
package com.rentetia.modulemodel.model.bean

data class ModelEarningsBean(
    val pendingWithdrawal: Int = 0, // 待提现总收益
    val totalEarnings: Int = 0 // 累计总收益
):java.io.Serializable
