package unnamed

import kotlin.jvm.JvmField

object FeatureFlags {
    @JvmField
    var enableFeatureB: Boolean = true
    @JvmField
    var enableFeatureD: Boolean = true
    @JvmField
    var enableFeatureC: Boolean = true
}
