package unnamed

import kotlin.jvm.JvmField

object FeatureFlags {
    @JvmField
    var enableFeatureB: Boolean = true
    @JvmField
    var enableFeatureD: Boolean = true
    @JvmField
    var enableFeatureC: Boolean = true

    /** Before the privacy protocol is agreed, pages get no device or account identifiers. */
    @JvmStatic
    fun isRestrictedMode(): Boolean = AppConfig.needShowProtocol()

    /** The basic-function mode (browsing without the identifying features); this build has none. */
    @JvmStatic
    fun isLimitedMode(): Boolean = false

    /** The "share as picture" menu item is offered where sharing is. */
    @JvmStatic
    fun isShareViewEnabled(): Boolean = AppConfig.isEnabled()

    /** Cloud slicing (the slice button of the empty G-code list and the VIP slicing tip) is offered. */
    @JvmStatic
    fun isCloudSliceEnabled(): Boolean = AppConfig.isEnabled()

    /** The reward tasks (a share reports its task and may toast the reward) are offered. */
    @JvmStatic
    fun isTaskEnabled(): Boolean = AppConfig.isEnabled()
}
