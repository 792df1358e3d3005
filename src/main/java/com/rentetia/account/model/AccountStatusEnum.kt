package com.rentetia.account.model

/**
 * 帐号状态
 * @property AccountStatusEnum.NORMAL       正常状态
 * @property AccountStatusEnum.WAIT_MUTE    待禁言状态
 * @property AccountStatusEnum.MUTE         已禁言状态
 * @property AccountStatusEnum.BAN          封禁状态
 * @property AccountStatusEnum.REVOKE       已注销状态
 * @property AccountStatusEnum.APPLY_REVOKE 申请注销状态
 */
enum class AccountStatusEnum(val v: Int){
    /**
     * v is the numeric status code; codes run 1 to 6, with none for 0.
     */
    NORMAL(1),
    WAIT_MUTE(2),
    MUTE(3),
    BAN(4),
    REVOKE(5),
    APPLY_REVOKE(6)
}
