/*
 * Holds the fixed rules for FDM and LCD print parameters: how many decimals each value is shown
 * with, the min, max and default for each key, and the rows of the speed and acceleration settings
 * lists. fdmRange sends a key by its group to one helper per group, and each helper returns a
 * hard-coded ParamsRangeBean or the zero fallback it was given; lcdRange does the same inline. The
 * defaults from those ranges feed equalsDefaultFdm and equalsDefaultLcd, which look first in
 * caller-supplied maps. buildFormat turns the count from keyKind into a US-locale DecimalFormat.
 * The only shared state is the two key lists that keyKind reads.
 */
package unnamed

import com.rentetia.cloudslice.R
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.cloudslice.model.ParamsType
import com.rentetia.cloudslice.model.bean.Adhesion
import com.rentetia.cloudslice.model.bean.ParamsRangeBean
import com.rentetia.cloudslice.model.bean.SupportPlacement
import com.rentetia.cloudslice.model.bean.SupportStructure
import com.rentetia.modulecloudslice.model.bean.ParamsUiBean
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Stateless apart from the two public key lists, so every method gives the same answer for the
 * same key as long as those lists are not changed.
 */
object PrintParamRules {
    /** Callers reach the object as PrintParamRules.instance too. */
    val instance: PrintParamRules get() = this


    /**
     * FDM keys that keyKind gives one decimal place; SUPPORT_ANGLE is listed here too. The list is
     * public and mutable, so adding or removing a key changes how that key is formatted.
     */
    val speedAccKeys = arrayListOf(
        ParamsFDMKey.SPEED_PRINT,
        ParamsFDMKey.SPEED_INFILL,
        ParamsFDMKey.SPEED_SUPPORT,
        ParamsFDMKey.SPEED_WALL,
        ParamsFDMKey.SPEED_TB,
        ParamsFDMKey.SPEED_TRAVEL,
        ParamsFDMKey.SPEED_LAYER_0,
        ParamsFDMKey.ACC_PRINT,
        ParamsFDMKey.ACC_INFILL,
        ParamsFDMKey.ACC_WALL,
        ParamsFDMKey.ACC_WALL_0,
        ParamsFDMKey.ACC_WALL_X,
        ParamsFDMKey.ACC_TB,
        ParamsFDMKey.ACC_TRAVEL,
        ParamsFDMKey.ACC_LAYER_0,
        ParamsFDMKey.ACC_PRINT_0,
        ParamsFDMKey.ACC_TRAVEL_0,
        ParamsFDMKey.SUPPORT_ANGLE,
    )

    /**
     * LCD keys that keyKind gives three decimal places; every other LCD key gets two.
     */
    val lcdLayerKeys = arrayListOf(
        ParamsLcdKey.LAYER_HEIGHT
    )

    /**
     * Formats FDM keys by their string value, so keyKind takes the FDM branch.
     */
    fun fdmFormat(key: ParamsFDMKey) = buildFormat(key.v, true)

    /**
     * Same as fdmFormat but with the LCD rules, where no key falls to the six-decimal case.
     */
    fun lcdFormat(key: ParamsLcdKey) = buildFormat(key.v, false)

    /**
     * Builds a new DecimalFormat on each call, so callers can change the returned instance without
     * affecting later calls.
     */
    fun buildFormat(key: String, isFdm: Boolean): DecimalFormat {
        val builder = StringBuilder()
        // keyKind returns only 1, 2, 3 or 6 here, so the loop always writes at least the "0.0"
        // segment.
        val count = keyKind(key, isFdm)
        // Worked counts: 1 gives "0.0", 2 gives "0.00", 3 gives "0.000", and 6 gives "0.000000".
        // For example, 50 with count 1 prints "50.0".
        for (i in 0 until count) {
            if (i == 0) builder.append("0.0") else builder.append("0")
        }
        // Locale.US fixes the decimal separator to a dot whatever the device locale is. The cast
        // relies on getInstance returning a DecimalFormat for that locale.
        return (NumberFormat.getInstance(Locale.US) as DecimalFormat).apply {
            // The pattern sets a minimum of one integer digit and an exact number of fraction
            // digits, so 0.05 with "0.000" prints "0.050", and extra digits are rounded with
            // DecimalFormat's default rounding mode.
            applyPattern(builder.toString().ifBlank { "0.00" })
        }
    }

    // Number of pattern segments: the first one is "0.0", each further one adds a decimal digit.
    fun keyKind(key: String, isFdm: Boolean): Int {
        // Keys are matched by their string value v, not by identity, so a string from any source
        // that equals a key's v is treated as that key.
        return if (isFdm) {
            when {
                // This check must come before the next one, because every speedAccKeys entry is
                // also a ParamsFDMKey value and would otherwise get two decimals.
                speedAccKeys.firstOrNull { it.v == key } != null -> 1
                // A string that matches no FDM key gets 6 segments, giving six decimal places.
                ParamsFDMKey.values().firstOrNull { it.v == key } != null -> 2
                else -> 6
            }
        } else {
            when {
                // Only LAYER_HEIGHT is listed, so an LCD layer height such as 0.05 prints as
                // "0.050", while any other string, known or not, gets two decimals.
                lcdLayerKeys.firstOrNull { it.v == key } != null -> 3
                else -> 2
            }
        }
    }

    /**
     * Returns the hard-coded limits and default for an FDM key, with numbers kept as strings.
     * Choice and boolean keys use empty min and max values and keep only a default.
     */
    fun fdmRange(key: ParamsFDMKey): ParamsRangeBean {
        // Fallback returned by each group helper for keys it does not list, and by toggleRange for
        // any key outside the listed groups: all zeros, with the key's own type.
        val range = ParamsRangeBean(
            minValue = "0",
            maxValue = "0",
            defaultValue = "0",
            type = key.type
        )
        // Picks the branch by comparing the key's group with the group of one representative key,
        // so every key sharing that group goes to the same helper.
        return when (key.group) {
            ParamsFDMKey.LAYER_HEIGHT.group -> { layerRange(key, range) }
            ParamsFDMKey.INFILL_DENSITY.group -> { infillRange(key, range) }
            ParamsFDMKey.SUPPORT_ENABLE.group -> { supportRange(key, range) }
            // Unlike the other branches, this one gives every key in the adhesion group the same
            // empty-limit bean with a SimpleRaft default, and never uses the zero fallback.
            ParamsFDMKey.ADHESION_TYPE.group -> {
                ParamsRangeBean(
                    minValue = "",
                    maxValue = "",
                    defaultValue = Adhesion.SimpleRaft.v,
                    type = key.type
                )
            }
            ParamsFDMKey.Z_SEAM_TYPE.group -> { seamRange(key, range) }
            ParamsFDMKey.SPEED_PRINT.group -> { speedRange(key, range) }
            ParamsFDMKey.RETRACTION_ENABLE.group -> { retractionRange(key, range) }
            ParamsFDMKey.PRINT_TEMPE.group -> { temperatureRange(key, range) }
            else -> { toggleRange(key, range) }
        }
    }

    /**
     * LCD counterpart of fdmRange with the group tables written inline; any unlisted key or group
     * gets an all-zero range.
     */
    fun lcdRange(key: ParamsLcdKey): ParamsRangeBean {
        return when (key.group) {
            ParamsLcdKey.LAYER_HEIGHT.group -> ParamsRangeBean(
                minValue = "0.01",
                maxValue = "0.2",
                defaultValue = "0.05",
                type = key.type
            )
            ParamsLcdKey.XY_OFFSET.group -> ParamsRangeBean(
                minValue = "-0.05",
                maxValue = "0.05",
                defaultValue = "0",
                type = key.type
            )
            ParamsLcdKey.Z_OFFSET.group -> ParamsRangeBean(
                minValue = "0",
                maxValue = "3",
                defaultValue = "0",
                type = key.type
            )
            // Inside the aliasing group the exact key is checked next. MIN_GRAY tops out at 254
            // and MAX_GRAY starts at 2, so the two ranges are offset by one step.
            ParamsLcdKey.ALIASING_ENABLE.group -> {
                when (key) {
                    ParamsLcdKey.ALIASING_ENABLE -> ParamsRangeBean(
                        minValue = "",
                        maxValue = "",
                        defaultValue = "false",
                        type = key.type
                    )
                    ParamsLcdKey.MIN_GRAY -> ParamsRangeBean(
                        minValue = "1",
                        maxValue = "254",
                        defaultValue = "1",
                        type = key.type
                    )
                    ParamsLcdKey.MAX_GRAY -> ParamsRangeBean(
                        minValue = "2",
                        maxValue = "255",
                        defaultValue = "255",
                        type = key.type
                    )
                    else -> ParamsRangeBean(
                        minValue = "0",
                        maxValue = "0",
                        defaultValue = "0",
                        type = key.type
                    )
                }
            }
            // Both toggles in the support group default to "true". SUPPORT_DENSITY runs from 1 to
            // 100 with a default of 50, and other keys in the group fall back to zeros.
            ParamsLcdKey.SUPPORT_ENABLE.group -> {
                when (key) {
                    ParamsLcdKey.SUPPORT_ENABLE -> ParamsRangeBean(
                        minValue = "",
                        maxValue = "",
                        defaultValue = "true",
                        type = key.type
                    )
                    ParamsLcdKey.PAD_ENABLE -> ParamsRangeBean(
                        minValue = "",
                        maxValue = "",
                        defaultValue = "true",
                        type = key.type
                    )
                    ParamsLcdKey.SUPPORT_DENSITY -> ParamsRangeBean(
                        minValue = "1",
                        maxValue = "100",
                        defaultValue = "50",
                        type = key.type
                    )
                    else -> ParamsRangeBean(
                        minValue = "0",
                        maxValue = "0",
                        defaultValue = "0",
                        type = key.type
                    )
                }
            }
            else -> ParamsRangeBean(
                minValue = "0",
                maxValue = "0",
                defaultValue = "0",
                type = key.type
            )
        }
    }

    /**
     * Returns the range given by the caller for keys in the infill group other than density and
     * pattern. INFILL_PATTERN defaults to the pattern name "zigzag" with no numeric limits.
     */
    fun infillRange(key: ParamsFDMKey, range: ParamsRangeBean): ParamsRangeBean {
        return when (key) {
            ParamsFDMKey.INFILL_DENSITY -> ParamsRangeBean(
                minValue = "0",
                maxValue = "100",
                defaultValue = "30",
                type = key.type
            )
            ParamsFDMKey.INFILL_PATTERN -> ParamsRangeBean(
                minValue = "",
                maxValue = "",
                defaultValue = "zigzag",
                type = key.type
            )
            else -> range
        }
    }

    /**
     * Handles only MAGIC_VASE and IRONING, both off by default. Every key that matched no group in
     * fdmRange ends up here and gets the zero range.
     */
    fun toggleRange(key: ParamsFDMKey, range: ParamsRangeBean): ParamsRangeBean {
        return when (key) {
            ParamsFDMKey.MAGIC_VASE -> ParamsRangeBean(
                minValue = "",
                maxValue = "",
                defaultValue = "false",
                type = key.type
            )
            ParamsFDMKey.IRONING -> ParamsRangeBean(
                minValue = "",
                maxValue = "",
                defaultValue = "false",
                type = key.type
            )
            else -> range
        }
    }

    /**
     * LAYER_HEIGHT allows up to 0.5 with a default of 0.15, and LINE_WIDTH runs from 0.2 to 2 with
     * a default of 0.4. Under keyKind both show with two decimals.
     */
    fun layerRange(key: ParamsFDMKey, range: ParamsRangeBean): ParamsRangeBean {
        return when (key) {
            ParamsFDMKey.LAYER_HEIGHT -> ParamsRangeBean(
                minValue = "0",
                maxValue = "0.5",
                defaultValue = "0.15",
                type = key.type
            )
            ParamsFDMKey.LINE_WIDTH -> ParamsRangeBean(
                minValue = "0.2",
                maxValue = "2",
                defaultValue = "0.4",
                type = key.type
            )
            else -> range
        }
    }

    /**
     * Retraction is on by default, and amount and speed have their own numeric limits. Other keys
     * in the group get the range passed in.
     */
    fun retractionRange(key: ParamsFDMKey, range: ParamsRangeBean): ParamsRangeBean {
        return when (key) {
            ParamsFDMKey.RETRACTION_ENABLE -> ParamsRangeBean(
                minValue = "",
                maxValue = "",
                defaultValue = "true",
                type = key.type
            )
            ParamsFDMKey.RETRACTION_AMOUNT -> ParamsRangeBean(
                minValue = "0",
                maxValue = "20",
                defaultValue = "8",
                type = key.type
            )
            ParamsFDMKey.RETRACTION_SPEED -> ParamsRangeBean(
                minValue = "50",
                maxValue = "200",
                defaultValue = "100",
                type = key.type
            )
            else -> range
        }
    }

    /**
     * Serves the group of Z_SEAM_TYPE, which also takes in WALL_THICKNESS and TB_THICKNESS. The
     * two seam keys carry string defaults instead of numbers.
     */
    fun seamRange(key: ParamsFDMKey, range: ParamsRangeBean): ParamsRangeBean {
        return when (key) {
            ParamsFDMKey.Z_SEAM_TYPE -> ParamsRangeBean(
                minValue = "",
                maxValue = "",
                defaultValue = "sharpest_corner",
                type = key.type
            )
            ParamsFDMKey.Z_SEAM_CORNER -> ParamsRangeBean(
                minValue = "",
                maxValue = "",
                defaultValue = "z_seam_corner_inner",
                type = key.type
            )
            // The default of 1.2 lies inside the 0.4 to 5.0 limits.
            ParamsFDMKey.WALL_THICKNESS -> {
                ParamsRangeBean(
                    minValue = "0.4",
                    maxValue = "5.0",
                    defaultValue = "1.2",
                    type = key.type
                )
            }
            ParamsFDMKey.TB_THICKNESS -> {
                ParamsRangeBean(
                    minValue = "0",
                    maxValue = "10",
                    defaultValue = "1",
                    type = key.type
                )
            }
            else -> range
        }
    }

    /**
     * Returns a new list on each call with one row per acceleration key, in display order. Each
     * row uses 1 and the "mm/s²" unit, and these same keys get a 100 to 10000 range in speedRange.
     */
    fun accelUiBeans() = arrayListOf(
        ParamsUiBean(ParamsFDMKey.ACC_PRINT, R.string.e_cs_speed_acceleration_print, 1, "mm/s²"),
        ParamsUiBean(ParamsFDMKey.ACC_INFILL, R.string.e_cs_speed_acceleration_fill, 1, "mm/s²"),
        ParamsUiBean(ParamsFDMKey.ACC_WALL, R.string.e_cs_speed_acceleration_wall, 1, "mm/s²"),
        ParamsUiBean(ParamsFDMKey.ACC_WALL_0, R.string.e_cs_speed_acceleration_outer_wall, 1, "mm/s²"),
        ParamsUiBean(ParamsFDMKey.ACC_WALL_X, R.string.e_cs_speed_acceleration_inner_wall, 1, "mm/s²"),
        ParamsUiBean(ParamsFDMKey.ACC_TB, R.string.e_cs_speed_acceleration_top, 1, "mm/s²"),
        ParamsUiBean(ParamsFDMKey.ACC_TRAVEL, R.string.e_cs_speed_acceleration_empty, 1, "mm/s²"),
        ParamsUiBean(ParamsFDMKey.ACC_LAYER_0, R.string.e_cs_speed_acceleration_start, 1, "mm/s²"),
        ParamsUiBean(ParamsFDMKey.ACC_PRINT_0, R.string.e_cs_speed_acceleration_start_print, 1, "mm/s²"),
        ParamsUiBean(ParamsFDMKey.ACC_TRAVEL_0, R.string.e_cs_speed_acceleration_start_empty, 1, "mm/s²"),
    )

    /**
     * Reached from fdmRange only for keys that share SPEED_PRINT's group. It covers the speed
     * keys, the acceleration switch and the ten acceleration keys.
     */
    fun speedRange(key: ParamsFDMKey, range: ParamsRangeBean): ParamsRangeBean {
        return when (key) {
            ParamsFDMKey.SPEED_PRINT -> ParamsRangeBean(
                minValue = "0.1",
                maxValue = "500",
                defaultValue = "50",
                type = key.type
            )
            ParamsFDMKey.SPEED_INFILL -> ParamsRangeBean(
                minValue = "0.1",
                maxValue = "500",
                defaultValue = "50",
                type = key.type
            )
            ParamsFDMKey.SPEED_SUPPORT -> ParamsRangeBean(
                minValue = "0.1",
                maxValue = "500",
                defaultValue = "50",
                type = key.type
            )
            ParamsFDMKey.SPEED_WALL -> ParamsRangeBean(
                minValue = "0.1",
                maxValue = "500",
                defaultValue = "25",
                type = key.type
            )
            ParamsFDMKey.SPEED_TB -> ParamsRangeBean(
                minValue = "0.1",
                maxValue = "150",
                defaultValue = "30",
                type = key.type
            )
            ParamsFDMKey.SPEED_TRAVEL -> ParamsRangeBean(
                minValue = "0.1",
                maxValue = "500",
                defaultValue = "100",
                type = key.type
            )
            ParamsFDMKey.SPEED_LAYER_0 -> ParamsRangeBean(
                minValue = "0.1",
                maxValue = "300",
                defaultValue = "25",
                type = key.type
            )
            // The acceleration switch is a boolean with empty limits and is off by default.
            ParamsFDMKey.ACC_ENABLED -> ParamsRangeBean(
                minValue = "",
                maxValue = "",
                defaultValue = "false",
                type = key.type
            )
            // All ten acceleration keys share one range, 100 to 10000 with a default of 500, and
            // keyKind shows them with one decimal.
            ParamsFDMKey.ACC_PRINT,
            ParamsFDMKey.ACC_INFILL,
            ParamsFDMKey.ACC_WALL,
            ParamsFDMKey.ACC_WALL_0,
            ParamsFDMKey.ACC_WALL_X,
            ParamsFDMKey.ACC_TB,
            ParamsFDMKey.ACC_TRAVEL,
            ParamsFDMKey.ACC_LAYER_0,
            ParamsFDMKey.ACC_PRINT_0,
            ParamsFDMKey.ACC_TRAVEL_0 -> ParamsRangeBean(
                minValue = "100",
                maxValue = "10000",
                defaultValue = "500",
                type = key.type
            )
            else -> range
        }
    }

    /**
     * The last row is the ACC_ENABLED switch. It passes 3 and no unit, while the speed rows pass 1
     * and "mm/s".
     */
    fun speedUiBeans() = arrayListOf(
        ParamsUiBean(ParamsFDMKey.SPEED_WALL, R.string.e_cs_speed_wall, 1, "mm/s"),
        ParamsUiBean(ParamsFDMKey.SPEED_INFILL, R.string.e_cs_speed_fill, 1, "mm/s"),
        ParamsUiBean(ParamsFDMKey.SPEED_SUPPORT, R.string.e_cs_speed_support, 1, "mm/s"),
        ParamsUiBean(ParamsFDMKey.SPEED_TB, R.string.e_cs_speed_top, 1, "mm/s"),
        ParamsUiBean(ParamsFDMKey.ACC_ENABLED, R.string.e_cs_speed_control, 3),
    )

    /**
     * Keeps the overall, first-layer and travel speeds apart from the per-feature rows in
     * speedUiBeans; a new list is built on each call.
     */
    fun printSpeedUiBeans() = arrayListOf(
        ParamsUiBean(ParamsFDMKey.SPEED_PRINT, R.string.e_cs_text_speed_print, 1, "mm/s"),
        ParamsUiBean(ParamsFDMKey.SPEED_LAYER_0, R.string.e_cs_text_speed_initial_layer, 1, "mm/s"),
        ParamsUiBean(ParamsFDMKey.SPEED_TRAVEL, R.string.e_cs_text_speed_travel, 1, "mm/s"),
    )

    /**
     * Structure and placement defaults come from the enums' v strings, so they follow whatever
     * those enums hold.
     */
    fun supportRange(key: ParamsFDMKey, range: ParamsRangeBean): ParamsRangeBean {
        return when (key) {
            ParamsFDMKey.SUPPORT_ENABLE -> ParamsRangeBean(
                minValue = "",
                maxValue = "",
                defaultValue = "false",
                type = key.type
            )
            ParamsFDMKey.SUPPORT_STRUCTURE -> ParamsRangeBean(
                minValue = "",
                maxValue = "",
                defaultValue = SupportStructure.Normal.v,
                type = key.type
            )
            ParamsFDMKey.SUPPORT_TYPE -> ParamsRangeBean(
                minValue = "",
                maxValue = "",
                defaultValue = SupportPlacement.All.v,
                type = key.type
            )
            ParamsFDMKey.SUPPORT_PATTERN -> ParamsRangeBean(
                minValue = "",
                maxValue = "",
                defaultValue = "zigzag",
                type = key.type
            )
            // SUPPORT_ANGLE may range from 45 to 90 with a default of 60, and because it is in
            // speedAccKeys it is formatted with one decimal.
            ParamsFDMKey.SUPPORT_ANGLE -> ParamsRangeBean(
                minValue = "45",
                maxValue = "90",
                defaultValue = "60",
                type = key.type
            )
            ParamsFDMKey.SUPPORT_INFILL_RATE -> ParamsRangeBean(
                minValue = "0",
                maxValue = "100",
                defaultValue = "30",
                type = key.type
            )
            else -> range
        }
    }

    /**
     * Nozzle temperature allows 50 to 300 with a default of 200, and the bed allows 0 to 120 with
     * a default of 60.
     */
    fun temperatureRange(key: ParamsFDMKey, range: ParamsRangeBean): ParamsRangeBean {
        return when (key) {
            ParamsFDMKey.PRINT_TEMPE -> ParamsRangeBean(
                minValue = "50",
                maxValue = "300",
                defaultValue = "200",
                type = key.type
            )
            ParamsFDMKey.BED_TEMPE -> ParamsRangeBean(
                minValue = "0",
                maxValue = "120",
                defaultValue = "60",
                type = key.type
            )
            else -> range
        }
    }

    /**
     * Tells whether a quality profile's value for an FDM key matches its default, comparing by the
     * key's type so that numeric strings written differently can still match.
     */
    fun equalsDefaultFdm(
        key: ParamsFDMKey,
        qualityMap: HashMap<String, String>,
        defaultMap: HashMap<String, String>?,
        rangeMap: HashMap<String, ParamsRangeBean>,
    ): Boolean {
        // The default is chosen in this order: defaultMap (which may be null or may lack the key),
        // then rangeMap's default, then the hard-coded fdmRange default.
        val l = defaultMap?.get(key.v) ?: (rangeMap[key.v]?.defaultValue ?: fdmRange(key).defaultValue)
        // If the quality map has no entry, the value is compared with itself, so a missing key
        // always counts as equal to the default.
        val r = qualityMap[key.v] ?: l
        return when (key.type) {
            // toBoolean is true only for "true" in any letter case, so "false", "" and "yes" all
            // compare as equal.
            ParamsType.BOOL.v -> l.toBoolean() == r.toBoolean()
            // Both sides are parsed as floats and then truncated, so "60" and "60.4" match (60 ==
            // 60), and text that will not parse counts as 0, so "abc" matches "0".
            ParamsType.INT.v -> (l.toFloatOrNull()?.toInt() ?: 0) == (r.toFloatOrNull()?.toInt() ?: 0)
            // Compares as float, so "0.15" and "0.150" match, and text that will not parse is
            // treated as 0f. Any other type is compared as text, ignoring case.
            ParamsType.FLOAT.v -> (l.toFloatOrNull() ?: 0f) == (r.toFloatOrNull() ?: 0f)
            else -> l.equals(r, true)
        }
    }

    /**
     * Same comparison as equalsDefaultFdm, but the last fallback default comes from lcdRange.
     */
    fun equalsDefaultLcd(
        key: ParamsLcdKey,
        qualityMap: HashMap<String, String>,
        defaultMap: HashMap<String, String>?,
        rangeMap: HashMap<String, ParamsRangeBean>,
    ): Boolean {
        // As in the FDM version, a null defaultMap or a missing entry passes on to rangeMap and
        // then to the hard-coded LCD default.
        val l = defaultMap?.get(key.v) ?: (rangeMap[key.v]?.defaultValue ?: lcdRange(key).defaultValue)
        val r = qualityMap[key.v] ?: l
        return when (key.type) {
            ParamsType.BOOL.v -> l.toBoolean() == r.toBoolean()
            ParamsType.INT.v -> (l.toFloatOrNull()?.toInt() ?: 0) == (r.toFloatOrNull()?.toInt() ?: 0)
            ParamsType.FLOAT.v -> (l.toFloatOrNull() ?: 0f) == (r.toFloatOrNull() ?: 0f)
            else -> l.equals(r, true)
        }
    }

}
