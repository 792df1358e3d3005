/*
 * Chooses one of four rank icons from a prize award value.
 */
package unnamed

import com.rentetia.model.bean.ActivityPrizeInfo
import com.rentetia.modulemodel.R

/**
 * 获取prizeInfo rank对应的icon
 */
internal fun prizeRankIcon(prizeInfo: ActivityPrizeInfo?) = when (prizeInfo?.prizeAward) {
    // Only awards 1, 2 and 3 have their own icon; a null prizeInfo, a null award, or a value such
    // as 0 or 4 gets icon_rank_act_0.
    1 -> R.mipmap.icon_rank_act_1
    2 -> R.mipmap.icon_rank_act_2
    3 -> R.mipmap.icon_rank_act_3
    else -> R.mipmap.icon_rank_act_0
}
