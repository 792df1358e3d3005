package com.rentetia.cloudslice.model

/**
 * Resin (LCD/DLP) slicer settings: [v] is the setting key, [type] its ParamsType value, and
 * [group] the menu section it belongs to.
 */
enum class ParamsLcdKey(val v: String, val type: String, val group: Int) {
    LAYER_HEIGHT("layer_height", ParamsType.FLOAT.v, 0),
    XY_OFFSET("xy_offset", ParamsType.FLOAT.v, 1),
    Z_OFFSET("z_offset", ParamsType.FLOAT.v, 2),
    ALIASING_ENABLE("aliasing_enable", ParamsType.BOOL.v, 3),
    MIN_GRAY("min_gray", ParamsType.INT.v, 3),
    MAX_GRAY("max_gray", ParamsType.INT.v, 3),
    SUPPORT_ENABLE("support_enable", ParamsType.BOOL.v, 4),
    SUPPORT_DENSITY("support_density", ParamsType.INT.v, 4),
    PAD_ENABLE("pad_enable", ParamsType.BOOL.v, 4),
}
