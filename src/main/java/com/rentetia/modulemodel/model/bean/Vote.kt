package com.rentetia.modulemodel.model.bean

import java.io.Serializable

/**
 * 投票
 */
data class Vote(
    var dlpCount: Int = 0,
    var fdmCount: Int = 0,
    var isVoteDlp: Boolean = false,
    var isVoteFdm: Boolean = false
) : Serializable {
}
