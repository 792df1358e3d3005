/*
 * Converts share-type codes sent by an H5 page into the matching native ThirtyShareType codes.
 */
package unnamed

import com.rentetia.baselibrary.events.H5ThirtyShareType
import com.rentetia.baselibrary.events.ThirtyShareType

object H5ShareTypeMapper {
    /**
     * Each branch compares against an H5ThirtyShareType value and returns the ThirtyShareType
     * entry of the same name; any code outside the ten listed platforms yields 0.
     */
    fun toThirtyShareType(h5Type: Int): Int = when (h5Type) {
        H5ThirtyShareType.WX_IM.v -> ThirtyShareType.WX_IM.v
        H5ThirtyShareType.WX_TL.v -> ThirtyShareType.WX_TL.v
        H5ThirtyShareType.QQ_IM.v -> ThirtyShareType.QQ_IM.v
        H5ThirtyShareType.Q_ZONE.v -> ThirtyShareType.Q_ZONE.v
        H5ThirtyShareType.FACEBOOK.v -> ThirtyShareType.FACEBOOK.v
        H5ThirtyShareType.X.v -> ThirtyShareType.X.v
        H5ThirtyShareType.INSTAGRAM.v -> ThirtyShareType.INSTAGRAM.v
        H5ThirtyShareType.DISCORD.v -> ThirtyShareType.DISCORD.v
        H5ThirtyShareType.PINTEREST.v -> ThirtyShareType.PINTEREST.v
        H5ThirtyShareType.REDDIT.v -> ThirtyShareType.REDDIT.v
        else -> 0
    }
}
