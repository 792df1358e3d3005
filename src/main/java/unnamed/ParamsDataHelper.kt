/*
 * Manages the slice settings edited on one screen. It reads each FDM or LCD value from the current
 * profile, falling back to the backup profile and then to range defaults, writes edits, and
 * reports for each menu group whether any of its values differ from the default. A write goes into
 * the current parameter map, then launches link propagation on the main dispatcher, which updates
 * dependent parameters by script or by reset. After that it posts a change callback carrying a
 * newly built MenuInfoBean. Range lookups and link scripts go through a lazily created
 * ParamsResolver over the same controller. The companion object offers static versions of the
 * lookups, summary text, validity checks, and routines that fill in missing keys and strip unused
 * ones.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.cloudslice.model.ParamsType
import com.rentetia.cloudslice.model.bean.ParamsRangeBean
import com.rentetia.cloudslice.model.bean.SliceParamGroupBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.cloudslice.model.bean.SupportPlacement
import com.rentetia.cloudslice.model.bean.SupportStructure
import com.rentetia.libutils.LogUtils
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.MenuInfoBean
import com.rentetia.modulecloudslice.model.bean.MenuItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * showVase decides whether the magic vase setting counts toward the control group's changed flag
 * in isIroningChanged.
 */
class ParamsDataHelper(val controller: ModelSliceSettingViewModel, val showVase: Boolean) {
    /**
     * Set by the screen and invoked on the main dispatcher from notifyFdmChange, with the key, its
     * group's menu info, and whether the change came from link handling.
     */
    var changeData: ((ParamsFDMKey, MenuInfoBean, Boolean) -> Unit)? = null

    /**
     * LCD counterpart of changeData, invoked from notifyLcdChange only for keys whose group
     * lcdStruct recognises.
     */
    var changeLcdData: ((ParamsLcdKey, MenuInfoBean, Boolean) -> Unit)? = null

    /**
     * Invoked when a value changes as a side effect, so the screen can refresh that item;
     * setSupportPattern uses it for the support infill rate.
     */
    var notifyItemView: ((ParamsFDMKey) -> Unit)? = null

    /**
     * Created on first use and shared by every range, bean and link-script lookup in this helper.
     */
    private val viewModel by lazy { ParamsResolver(controller) }

    /**
     * Chooses the menu item by comparing the key's group with the group of one representative key
     * per menu. Any group not listed falls to CONTROL. The speed menu is the only one whose flag
     * comes from hasChangedParams at the controller's current level.
     */
    fun struct(key: ParamsFDMKey): MenuInfoBean {
        return when (key.group) {
            ParamsFDMKey.LAYER_HEIGHT.group -> {
                MenuInfoBean(MenuItem.QUALITY, isChange = isLayerHeightChanged())
            }

            ParamsFDMKey.INFILL_DENSITY.group -> {
                MenuInfoBean(MenuItem.INFILL, isChange = isInfillChanged())
            }

            ParamsFDMKey.SUPPORT_ENABLE.group -> {
                MenuInfoBean(MenuItem.SUPPORT, isChange = isSupportChanged())
            }

            ParamsFDMKey.ADHESION_TYPE.group -> {
                MenuInfoBean(MenuItem.PLATE, isChange = isAdhesionChanged())
            }

            ParamsFDMKey.Z_SEAM_TYPE.group -> {
                MenuInfoBean(MenuItem.SHELL, isChange = isZSeamChanged())
            }

            ParamsFDMKey.SPEED_PRINT.group -> {
                MenuInfoBean(MenuItem.SPEED, isChange = hasChangedParams())
            }

            ParamsFDMKey.RETRACTION_ENABLE.group -> {
                MenuInfoBean(MenuItem.TRAVEL, isChange = isRetractionChanged())
            }

            ParamsFDMKey.PRINT_TEMPE.group -> {
                MenuInfoBean(MenuItem.MATERIAL, isChange = isTempChanged())
            }

            else -> {
                MenuInfoBean(MenuItem.CONTROL, isChange = isIroningChanged())
            }
        }
    }

    /**
     * Z_SEAM_TYPE is toggled as a pair with its corner. If the pair is currently sharpest_corner
     * with z_seam_corner_inner, it becomes user_specified with z_seam_corner_none; any other pair
     * becomes sharpest_corner with z_seam_corner_inner.
     */
    fun change(key: ParamsFDMKey) {
        if (key == ParamsFDMKey.Z_SEAM_TYPE) {
            val existingType = getParameter().kvMap[ParamsFDMKey.Z_SEAM_TYPE.v]
            val existingCorner = getParameter().kvMap[ParamsFDMKey.Z_SEAM_CORNER.v]
            val isEnabled = isSharpestInnerCorner(existingType, existingCorner)
            val toggledType =
                if (isEnabled) "user_specified" else "sharpest_corner"
            val toggledCorner =
                if (isEnabled) "z_seam_corner_none" else "z_seam_corner_inner"
            setZSeamValues(key, toggledType, toggledCorner, false)
        } else {
            val target = getFdmValue(key).toBoolean()
            setFdmValue(key, (!target).toString())
        }
    }

    /**
     * Returns null for a group with no LCD menu, and notifyLcdChange then posts nothing.
     */
    fun lcdStruct(key: ParamsLcdKey): MenuInfoBean? {
        return when (key.group) {
            ParamsLcdKey.LAYER_HEIGHT.group -> {
                MenuInfoBean(MenuItem.LCD_THICK, isChange = isLcdLayerHeightChanged())
            }

            ParamsLcdKey.XY_OFFSET.group -> {
                MenuInfoBean(MenuItem.LCD_XY, isChange = isLcdXyOffsetChanged())
            }

            ParamsLcdKey.Z_OFFSET.group -> {
                MenuInfoBean(MenuItem.LCD_Z, isChange = isLcdZOffsetChanged())
            }

            ParamsLcdKey.ALIASING_ENABLE.group -> {
                MenuInfoBean(MenuItem.LCD_ALIA, isChange = isLcdAliasingChanged())
            }

            ParamsLcdKey.SUPPORT_ENABLE.group -> {
                MenuInfoBean(MenuItem.LCD_SUPPORT, isChange = isLcdSupportChanged())
            }

            else -> {
                null
            }
        }
    }

    /**
     * Flips the boolean stored for key, where anything but "true" counts as false, and propagates
     * links with isReset false.
     */
    fun lcdChange(key: ParamsLcdKey) {
        val target = getLcdValue(key).toBoolean()
        setLcdValue(key, (!target).toString(), false)
    }

    fun getRangeHelper(): ParamsResolver = viewModel

    /**
     * The backup profile is the source of defaults used by the default lookups and isChanged. It
     * may be null, and then range defaults are used instead.
     */
    fun getParameterGroup(): SliceParamGroupBean? = controller.parameterBackup

    /**
     * When the profile has no parameter, a new empty bean is returned on each call and is not
     * stored on the profile.
     */
    fun getParameter(): SliceParamGroupBean {
        val param = controller.currentProfile.parameter
        return param ?: SliceParamGroupBean()
    }

    /**
     * The stored value is compared as it is against the Build value with its spaces removed. A
     * missing value uses the default, and anything that does not match maps to All.
     */
    fun getSupportPlacement(): SupportPlacement {
        val type = getParameter().kvMap[ParamsFDMKey.SUPPORT_TYPE.v]
            ?: getFdmDefaultValue(ParamsFDMKey.SUPPORT_TYPE)
        return if (type == SupportPlacement.Build.v.replace(
                " ",
                ""
            )
        ) SupportPlacement.Build else SupportPlacement.All
    }

    /**
     * Spaces are stripped from the stored or default value before matching. An unknown value falls
     * back to Normal.
     */
    fun getSupportStructure(): SupportStructure {
        val type = (getParameter().kvMap[ParamsFDMKey.SUPPORT_STRUCTURE.v]
            ?: getFdmDefaultValue(ParamsFDMKey.SUPPORT_STRUCTURE)).replace(" ", "")
        return when (type) {
            SupportStructure.ThomasTree.v -> {
                SupportStructure.ThomasTree
            }

            SupportStructure.Tree.v -> {
                SupportStructure.Tree
            }

            else -> {
                SupportStructure.Normal
            }
        }
    }

    /**
     * Each is*Changed method below negates isChanged, so it returns true when at least one of its
     * keys differs from its default.
     */
    fun isIroningChanged(): Boolean {
        return if (showVase) {
            !isChanged(ParamsFDMKey.IRONING) || !isChanged(ParamsFDMKey.MAGIC_VASE)
        } else {
            !isChanged(ParamsFDMKey.IRONING)
        }
    }

    fun isInfillChanged(): Boolean {
        return !isChanged(ParamsFDMKey.INFILL_DENSITY) || !isChanged(ParamsFDMKey.INFILL_PATTERN)
    }

    // True while the value still matches its default, so callers negate it.
    fun isChanged(key: ParamsFDMKey): Boolean {
        if (key == ParamsFDMKey.Z_SEAM_TYPE || key == ParamsFDMKey.Z_SEAM_CORNER) {
            return isZSeamSettingDiffering()
        }
        val kvMap = getParameter().kvMap
        val paramsFDM = getParameterGroup()
        return PrintParamRules.equalsDefaultFdm(
            key,
            kvMap,
            paramsFDM?.kvMap,
            controller.paramRanges
        )
    }

    /**
     * Same as isChanged for LCD keys. It passes the same current and backup maps and the
     * controller's ranges.
     */
    fun isLcdChanged(key: ParamsLcdKey): Boolean {
        val kvMap = getParameter().kvMap
        val paramsFDM = getParameterGroup()
        return PrintParamRules.equalsDefaultLcd(
            key,
            kvMap,
            paramsFDM?.kvMap,
            controller.paramRanges
        )
    }

    /**
     * The gray limits count only while aliasing is enabled. When it is off, only the toggle itself
     * is compared with its default.
     */
    fun isLcdAliasingChanged(): Boolean {
        val top = ParamsLcdKey.ALIASING_ENABLE
        val enableChange = isLcdChanged(top)
        val isChecked = getLcdValue(top).toBoolean()
        return if (isChecked) !enableChange || !isLcdChanged(ParamsLcdKey.MIN_GRAY) || !isLcdChanged(
            ParamsLcdKey.MAX_GRAY
        ) else !enableChange
    }

    fun isLcdLayerHeightChanged(): Boolean {
        val top = ParamsLcdKey.LAYER_HEIGHT
        val change = isLcdChanged(top)
        return !change
    }

    /**
     * Pad and density count only while LCD support is enabled.
     */
    fun isLcdSupportChanged(): Boolean {
        val top = ParamsLcdKey.SUPPORT_ENABLE
        val enableChange = isLcdChanged(top)
        val isChecked = getLcdValue(top).toBoolean()
        return if (isChecked) !enableChange || !isLcdChanged(ParamsLcdKey.PAD_ENABLE) || !isLcdChanged(
            ParamsLcdKey.SUPPORT_DENSITY
        ) else !enableChange
    }

    fun isLcdXyOffsetChanged(): Boolean {
        val top = ParamsLcdKey.XY_OFFSET
        val change = isLcdChanged(top)
        return !change
    }

    fun isLcdZOffsetChanged(): Boolean {
        val top = ParamsLcdKey.Z_OFFSET
        val change = isLcdChanged(top)
        return !change
    }

    fun isAdhesionChanged(): Boolean {
        val top = ParamsFDMKey.ADHESION_TYPE
        val change = isChanged(top)
        return !change
    }

    /**
     * The quality group covers line width as well as layer height.
     */
    fun isLayerHeightChanged(): Boolean {
        val top = ParamsFDMKey.LINE_WIDTH
        val bottom = ParamsFDMKey.LAYER_HEIGHT
        val changeTop = isChanged(top)
        val changeBottom = isChanged(bottom)
        return !changeTop || !changeBottom
    }

    /**
     * The shell group is flagged when the hidden z-seam state or either thickness differs from its
     * default.
     */
    fun isZSeamChanged(): Boolean {
        val change = isZSeamSettingDiffering()
        val wallChange = isChanged(ParamsFDMKey.WALL_THICKNESS)
        val tbChange = isChanged(ParamsFDMKey.TB_THICKNESS)
        return !change || !wallChange || !tbChange
    }

    /**
     * Returns true on the first key that differs from its default. Basic print speeds are always
     * checked. Advanced speeds are checked only at level 2, and acceleration keys only at level 2
     * while acceleration is enabled in the current or default value.
     */
    fun hasChangedParams(level: Int = controller.getCurrentLevelValue()): Boolean {
        val speedTops = PrintParamRules.speedUiBeans()
        val basicSpeeds = PrintParamRules.printSpeedUiBeans()
        for (bean in basicSpeeds) {
            if (!isChanged(bean.key)) return true
        }
        if (level == 2) {
            for (bean in speedTops) {
                if (!isChanged(bean.key)) return true
            }
            val enableChanged = getFdmValueOrDefault(ParamsFDMKey.ACC_ENABLED).toBoolean()
            if (enableChanged) {
                val accTops = PrintParamRules.accelUiBeans()
                for (bean in accTops) {
                    if (!isChanged(bean.key)) return true
                }
            }
        }
        return false
    }

    /**
     * The sub-settings count only while support is enabled. Otherwise only the enable flag is
     * compared.
     */
    fun isSupportChanged(): Boolean {
        val top = ParamsFDMKey.SUPPORT_ENABLE
        val change = isChanged(top)
        val isEnable = getFdmValue(top).toBoolean()
        return if (isEnable) {
            !change || !isChanged(ParamsFDMKey.SUPPORT_STRUCTURE) || !isChanged(ParamsFDMKey.SUPPORT_TYPE) || !isChanged(
                ParamsFDMKey.SUPPORT_PATTERN
            ) || !isChanged(ParamsFDMKey.SUPPORT_ANGLE) || !isChanged(ParamsFDMKey.SUPPORT_INFILL_RATE)
        } else !change
    }

    fun isTempChanged(): Boolean {
        val printTempe = ParamsFDMKey.PRINT_TEMPE
        val bedTempe = ParamsFDMKey.BED_TEMPE
        val printChange = isChanged(printTempe)
        val bedChange = isChanged(bedTempe)
        return !printChange || !bedChange
    }

    /**
     * Retraction amount and speed count only while retraction is enabled.
     */
    fun isRetractionChanged(): Boolean {
        val top = ParamsFDMKey.RETRACTION_ENABLE
        val change = isChanged(top)
        val isEnable = getFdmValue(top).toBoolean()
        return if (isEnable) {
            !change || !isChanged(ParamsFDMKey.RETRACTION_AMOUNT) || !isChanged(ParamsFDMKey.RETRACTION_SPEED)
        } else !change
    }

    // True when the current z-seam pair is as "hidden" as the default pair.
    fun isZSeamSettingDiffering(): Boolean {
        // Each default comes from the backup profile, then from the controller's range default,
        // then from the static rule's default.
        val defaultType =
            getParameterGroup()?.kvMap?.get(ParamsFDMKey.Z_SEAM_TYPE.v)
                ?: (controller.paramRanges[ParamsFDMKey.Z_SEAM_TYPE.v]?.defaultValue
                    ?: PrintParamRules.fdmRange(ParamsFDMKey.Z_SEAM_TYPE).defaultValue)
        val defaultCorner =
            getParameterGroup()?.kvMap?.get(ParamsFDMKey.Z_SEAM_CORNER.v)
                ?: (controller.paramRanges[ParamsFDMKey.Z_SEAM_CORNER.v]?.defaultValue
                    ?: PrintParamRules.fdmRange(ParamsFDMKey.Z_SEAM_CORNER).defaultValue)
        val defaultIsSpecial = isSharpestInnerCorner(defaultType, defaultCorner)
        // A missing current value takes the default. An unset pair therefore matches the default,
        // and this returns true.
        val currentType = getParameter().kvMap[ParamsFDMKey.Z_SEAM_TYPE.v] ?: defaultType
        val currentCorner = getParameter().kvMap[ParamsFDMKey.Z_SEAM_CORNER.v] ?: defaultCorner
        val currentIsSpecial = isSharpestInnerCorner(currentType, currentCorner)
        return defaultIsSpecial == currentIsSpecial
    }

    /**
     * True only when the bean is both marked link and marked change. It is false when no bean
     * exists for the key.
     */
    fun isLinked(key: ParamsFDMKey): Boolean {
        val bean = getRangeHelper().getFdmBean(key) ?: return false
        return bean.link && bean.change
    }

    fun isLcdLinked(key: ParamsLcdKey): Boolean {
        val bean = getRangeHelper().getLcdBean(key) ?: return false
        return bean.link && bean.change
    }

    /**
     * The menu info is built inside the coroutine, so it reflects the values as they stand when
     * the coroutine runs, not when it was launched.
     */
    fun notifyFdmChange(key: ParamsFDMKey, linkChange: Boolean) {
        controller.viewModelScope.launch(Dispatchers.Main) {
            changeData?.invoke(key, struct(key), linkChange)
        }
    }

    /**
     * Writes a reset value for key. Z_SEAM_TYPE resets both type and corner to their defaults. Any
     * other key takes its backup or range default, clamps it to the range when the type is INT or
     * FLOAT, and writes it with isReset true. It does nothing when no value is found.
     */
    fun setClampedValue(key: String, isFdm: Boolean, linkReset: Boolean = false) {
        if (isFdm && key == ParamsFDMKey.Z_SEAM_TYPE.v) {
            val topLevel = ParamsFDMKey.Z_SEAM_TYPE
            val typeValue = getFdmDefaultValue(topLevel)
            val cornerValue = getFdmDefaultValue(ParamsFDMKey.Z_SEAM_CORNER)
            setZSeamValues(topLevel, typeValue, cornerValue, true)
            return
        }
        val range = getRange(key, isFdm)
        var value = getValueOrDefault(key, isFdm) ?: return
        // The value becomes max(min, value) and then no more than max, so an unparsable value
        // becomes 0 before clamping. INT values are truncated. With a range of 0 to 100, "150.7"
        // becomes 100 and is written as "100".
        if (range?.type == ParamsType.INT.v) {
            val maxValue = range.getMaxValue(0F)
            val minValue = range.getMinValue(0F)
            val currentValue = value.toFloatOrNull() ?: 0F
            val finalValue = minValue.coerceAtLeast(currentValue).coerceAtMost(maxValue).toInt()
            value = finalValue.toString()
        } else if (range?.type == ParamsType.FLOAT.v) {
            val maxValue = range.getMaxValue(0F)
            val minValue = range.getMinValue(0F)
            val currentValue = value.toFloatOrNull() ?: 0F
            val finalValue = minValue.coerceAtLeast(currentValue).coerceAtMost(maxValue)
            value = finalValue.toString()
        }
        setValue(key, value, isFdm, true, linkReset)
    }

    fun notifyLcdChange(key: ParamsLcdKey, linkChange: Boolean) {
        controller.viewModelScope.launch(Dispatchers.Main) {
            val menuInfo = lcdStruct(key) ?: return@launch
            changeLcdData?.invoke(key, menuInfo, linkChange)
        }
    }

    /**
     * Resolves the string key to an enum key. Unknown keys are dropped without a callback.
     */
    fun notifyChange(key: String, linkChange: Boolean, isFdm: Boolean) {
        if (isFdm) {
            val toggleFdm = getRangeHelper().findFdmKey(key) ?: return
            notifyFdmChange(toggleFdm, linkChange)
        } else {
            val toggleLcd = getRangeHelper().findLcdKey(key) ?: return
            notifyLcdChange(toggleLcd, linkChange)
        }
    }

    // Marks the bean of key and updates every parameter linked to it, either by resetting
    // them or by evaluating their link script.
    fun propagateLinkedValues(key: String, isReset: Boolean, isFdm: Boolean) {
        // Runs on the main dispatcher, and any exception is only logged. A failing link script
        // leaves the linked values already written and skips the rest.
        controller.viewModelScope.launch(Dispatchers.Main) {
            runCatching {
                // The edited bean is marked change and unlinked after a user edit, or unchanged
                // and linked after a reset. Because the loop below skips beans whose link flag is
                // false, a parameter the user has edited is no longer overwritten by other
                // parameters' links.
                val range = getRangeHelper().getBean(key, isFdm) ?: return@launch
                range.change = !isReset
                range.link = isReset

                val linkedBeans = getRangeHelper().collectRelatedBeans(key, isFdm)
                for (linkedBean in linkedBeans) {
                    if (!linkedBean.link) continue
                    // On reset each linked bean is reset and written by setClampedValue with
                    // linkReset true. That write does not launch propagation again, so the chain
                    // ends here.
                    if (isReset) {
                        getRangeHelper().getBean(linkedBean.key, isFdm)?.apply {
                            change = false
                            link = true
                        }
                        setClampedValue(linkedBean.key, isFdm, true)
                        continue
                    }

                    // A script result is clamped and stored by setSafeValue without further
                    // propagation, except for z-seam keys, which go through setZSeamValues. The
                    // flag is then set through the controller's range map, and a callback is
                    // posted with linkChange true.
                    val value = getRangeHelper().evaluateLinkValue(linkedBean.linkValue, isFdm)
                    LogUtils.e("ParamsDataHelper  dataChangeAndStartLink runScript key:${linkedBean.key}  value:$value")
                    if (value.isNullOrBlank()) continue
                    setSafeValue(linkedBean.key, value, isFdm)
                    controller.paramRanges[linkedBean.key]?.change = true
                    notifyChange(linkedBean.key, true, isFdm)
                }
            }.onFailure {
                LogUtils.e("ParamsDataHelper dataChangeAndStartLink key:$key  error:${it.message}")
            }
        }
    }

    /**
     * The map is written at once, but the propagation and the callback are launched coroutines and
     * run after this call returns. Passing linkReset true skips propagation, which
     * propagateLinkedValues relies on for its reset writes.
     */
    fun setFdmValue(
        key: ParamsFDMKey,
        value: String,
        isReset: Boolean = false,
        linkReset: Boolean = false
    ) {
        getParameter().kvMap[key.v] = value
        if (!linkReset) {
            propagateLinkedValues(key.v, isReset, true)
        }
        // Turning acceleration on or off triggers removal of the acceleration keys that are no
        // longer used.
        if (key == ParamsFDMKey.ACC_ENABLED) {
            removeUnusedParams(controller)
        }
        notifyFdmChange(key, linkReset)
    }

    fun setLcdValue(
        key: ParamsLcdKey,
        value: String,
        isReset: Boolean = false,
        linkReset: Boolean = false
    ) {
        getParameter().kvMap[key.v] = value
        if (!linkReset) {
            propagateLinkedValues(key.v, isReset, false)
        }
        notifyLcdChange(key, linkReset)
    }

    /**
     * String-key form of setFdmValue and setLcdValue, used for reset writes. Its callback goes
     * through notifyChange, so a key with no enum match gets no callback.
     */
    fun setValue(
        key: String,
        value: String,
        isFdm: Boolean,
        isReset: Boolean,
        linkReset: Boolean
    ) {
        getParameter().kvMap[key] = value
        if (!linkReset) {
            propagateLinkedValues(key, isReset, isFdm)
        }
        if (isFdm && key == ParamsFDMKey.ACC_ENABLED.v) {
            removeUnusedParams(controller)
        }
        notifyChange(key, linkReset, isFdm)
    }

    fun getFdmValue(key: ParamsFDMKey): String =
        getParameter().kvMap[key.v] ?: getFdmDefaultValue(key)

    /**
     * Patterns are compared ignoring spaces and case, and an equal pattern is not written.
     * Choosing zigzag for the support pattern first sets the support infill rate to 30, raised to
     * its minimum if needed, and refreshes that item.
     */
    fun setSupportPattern(key: ParamsFDMKey, pattern: String): Boolean {
        val current = getParameter().kvMap[key.v]
        if (isSameIgnoringSpaces(current, pattern)) return false
        if (key == ParamsFDMKey.SUPPORT_PATTERN && isSameIgnoringSpaces(
                pattern,
                "zigzag"
            )
        ) {
            setFdmNumber(ParamsFDMKey.SUPPORT_INFILL_RATE, "30")
            notifyItemView?.invoke(ParamsFDMKey.SUPPORT_INFILL_RATE)
        }
        setFdmValue(key, pattern)
        return true
    }

    fun getLcdValue(key: ParamsLcdKey): String =
        getParameter().kvMap[key.v] ?: getLcdDefaultValue(key)

    /**
     * Stores a link-script result directly, with no propagation or callback of its own. Z-seam
     * keys are paired with the current value of the other key and handed to setZSeamValues.
     */
    fun setSafeValue(key: String, value: String, isFdm: Boolean) {
        if (isFdm && key == ParamsFDMKey.Z_SEAM_TYPE.v) {
            setZSeamValues(ParamsFDMKey.Z_SEAM_TYPE, value, getFdmValue(ParamsFDMKey.Z_SEAM_CORNER))
            return
        }
        if (isFdm && key == ParamsFDMKey.Z_SEAM_CORNER.v) {
            setZSeamValues(ParamsFDMKey.Z_SEAM_CORNER, getFdmValue(ParamsFDMKey.Z_SEAM_TYPE), value)
            return
        }
        val range = getRange(key, isFdm)
        // INT and FLOAT values are clamped like in setClampedValue, with unparsable input taken as
        // 0. INT values are truncated, and FLOAT values use the key's format. Values of any other
        // type are stored unchanged.
        val safeValue = when (range?.type) {
            ParamsType.INT.v -> {
                val maxValue = range.getMaxValue(0F)
                val minValue = range.getMinValue(0F)
                val currentValue = value.toFloatOrNull() ?: 0F
                val finalValue = minValue.coerceAtLeast(currentValue).coerceAtMost(maxValue).toInt()
                finalValue.toString()
            }

            ParamsType.FLOAT.v -> {
                val maxValue = range.getMaxValue(0F)
                val minValue = range.getMinValue(0F)
                val currentValue = value.toFloatOrNull() ?: 0F
                val finalValue = minValue.coerceAtLeast(currentValue).coerceAtMost(maxValue)
                PrintParamRules.buildFormat(key, isFdm).format(finalValue)
            }

            else -> {
                value
            }
        }
        LogUtils.e("ParamsDataHelper setSafeValue key:$key  value:$value safeValue:$safeValue type:${range?.type}")
        getParameter().kvMap[key] = safeValue
    }

    /**
     * With no bean, a zero range carrying the key's own type is returned. Its default "0" then
     * becomes the fallback default.
     */
    fun getFdmRange(key: ParamsFDMKey): ParamsRangeBean {
        val bean = getRangeHelper().getFdmBean(key)
        if (bean != null) return bean
        return ParamsRangeBean(defaultValue = "0", minValue = "0", maxValue = "0", type = key.type)
    }

    fun getLcdRange(key: ParamsLcdKey): ParamsRangeBean {
        val bean = getRangeHelper().getLcdBean(key)
        if (bean != null) return bean
        return ParamsRangeBean(defaultValue = "0", minValue = "0", maxValue = "0", type = key.type)
    }

    fun getRange(key: String, isFdm: Boolean): ParamsRangeBean? =
        getRangeHelper().getBean(key, isFdm)

    /**
     * Default lookup for string keys. It reads the backup value first, then the range default, and
     * returns null when neither exists.
     */
    fun getValueOrDefault(key: String, isFdm: Boolean): String? {
        val value = getParameterGroup()?.kvMap?.get(key)
        if (value != null) return value
        return getRange(key, isFdm)?.defaultValue
    }

    /**
     * Compares with the current or default value, with an optional case-insensitive match, and
     * writes only on a difference. The return value says whether a write happened.
     */
    fun setFdmValueIfChanged(
        key: ParamsFDMKey,
        value: String,
        ignoreCase: Boolean = false
    ): Boolean {
        val currentValue = getFdmValue(key)
        if (currentValue.equals(value, ignoreCase = ignoreCase)) return false
        setFdmValue(key, value)
        return true
    }

    fun getDescription(key: String): String =
        controller.paramRanges[key]?.description.orEmpty()

    /**
     * Both keys are written before either propagation is launched, so link scripts see the new
     * pair. The callback is posted for the given key with linkChange false.
     */
    fun setZSeamValues(key: ParamsFDMKey, type: String, corner: String, isReset: Boolean = false) {
        getParameter().kvMap[ParamsFDMKey.Z_SEAM_TYPE.v] = type
        getParameter().kvMap[ParamsFDMKey.Z_SEAM_CORNER.v] = corner

        // The two propagations are separate coroutines on the main dispatcher, run in the order
        // they are launched.
        propagateLinkedValues(ParamsFDMKey.Z_SEAM_CORNER.v, isReset, true)
        propagateLinkedValues(ParamsFDMKey.Z_SEAM_TYPE.v, isReset, true)
        notifyFdmChange(key, false)
    }

    fun getFdmValueOrDefault(key: ParamsFDMKey): String =
        getParameter().kvMap[key.v] ?: getFdmDefaultValue(key)

    /**
     * Unlike the companion's version, a missing bean yields "0" rather than the static rule
     * default.
     */
    fun getFdmDefaultValue(key: ParamsFDMKey): String {
        val value = getParameterGroup()?.kvMap?.get(key.v)
        if (value != null) return value
        val paramsRange = getFdmRange(key)
        return paramsRange.defaultValue
    }

    /**
     * Parses the trimmed text, with unparsable text taken as 0, and raises it to the range
     * minimum. No maximum is applied. With a minimum of 5, "2" is written as 5, and for an INT key
     * "12.8" is written as "12". It returns false when the parsed number equals the stored one.
     */
    fun setFdmNumber(key: ParamsFDMKey, editText: String): Boolean {
        var minValue = editText.trim().toFloatOrNull() ?: 0F
        val min = getFdmRange(key).getMinValue(0F)
        if (minValue < min) {
            minValue = min
        }
        val currentValue = getParameter().kvMap[key.v]?.toFloatOrNull()
        if (currentValue == minValue) return false
        setFdmValue(
            key,
            if (key.type == ParamsType.INT.v) minValue.toInt().toString() else minValue.toString()
        )
        return true
    }

    fun getLcdDefaultValue(key: ParamsLcdKey): String {
        val value = getParameterGroup()?.kvMap?.get(key.v)
        if (value != null) return value
        val paramsRange = getLcdRange(key)
        return paramsRange.defaultValue
    }

    /**
     * Works like setFdmNumber. For MAX_GRAY the minimum is raised to one above the current
     * MIN_GRAY: with MIN_GRAY 100 and range minimum 0, "50" is written as "101".
     */
    fun setLcdNumber(key: ParamsLcdKey, editText: String): Boolean {
        var minValue = editText.trim().toFloatOrNull() ?: 0F
        var min = getLcdRange(key).getMinValue(0F)

        if (key == ParamsLcdKey.MAX_GRAY) {
            val minGrayValue = getLcdValue(ParamsLcdKey.MIN_GRAY).toFloatOrNull() ?: 0F
            min = min.coerceAtLeast(minGrayValue + 1)
        }

        if (minValue < min) {
            minValue = min
        }

        val currentValue = getParameter().kvMap[key.v]?.toFloatOrNull()
        if (currentValue == minValue) return false

        setLcdValue(
            key,
            if (key.type == ParamsType.INT.v) minValue.toInt().toString() else minValue.toString(),
            false
        )
        return true
    }

    companion object {
        /**
         * Resolves from a raw map: the map value first, then the range map's default, then the
         * static rule's default.
         */
        fun resolveFdmValue(
            key: ParamsFDMKey,
            kvParams: HashMap<String, String>?,
            rangeMap: HashMap<String, ParamsRangeBean>?
        ): String {
            val value = kvParams?.get(key.v)
            if (value != null) return value
            val paramsRange = rangeMap?.get(key.v)
            if (paramsRange != null) return paramsRange.defaultValue
            return PrintParamRules.fdmRange(key).defaultValue
        }

        fun resolveLcdValue(
            key: ParamsLcdKey,
            kvParams: HashMap<String, String>?,
            rangeMap: HashMap<String, ParamsRangeBean>?
        ): String {
            val value = kvParams?.get(key.v)
            if (value != null) return value
            val paramsRange = rangeMap?.get(key.v)
            if (paramsRange != null) return paramsRange.defaultValue
            return PrintParamRules.lcdRange(key).defaultValue
        }

        @JvmStatic
        fun getSupportStructureText(
            context: Context,
            kvParams: HashMap<String, String>?
        ): String {
            // A missing or unknown structure shows the normal-support text.
            val type = kvParams?.get(ParamsFDMKey.SUPPORT_STRUCTURE.v)?.replace(" ", "")
            return when (type) {
                SupportStructure.Tree.v -> {
                    context.getString(R.string.m_cs_text_support_structure_tree)
                }

                SupportStructure.ThomasTree.v -> {
                    context.getString(R.string.m_cs_text_support_structure_thomas_tree)
                }

                else -> {
                    context.getString(R.string.m_cs_text_support_structure_normal)
                }
            }
        }

        @JvmStatic
        fun parseFloatValue(value: String?): Float = value?.toFloatOrNull() ?: 0F

        /**
         * Accepts "1" or any case of "true". Null and everything else are false.
         */
        @JvmStatic
        fun parseBooleanValue(value: String?): Boolean = value == "1" || value?.toBoolean() ?: false

        /**
         * The new engine needs a positive retraction amount and speed, where missing or unparsable
         * values count as 0. The old engine only needs the enable key to be present, whatever its
         * value.
         */
        @JvmStatic
        fun isRetractionValid(
            isNewEngine: Boolean,
            kvParams: HashMap<String, String>?
        ): Boolean {
            if (isNewEngine) {
                val retractionAmount =
                    parseFloatValue(kvParams?.get(ParamsFDMKey.RETRACTION_AMOUNT.v))
                val retractionSpeed =
                    parseFloatValue(kvParams?.get(ParamsFDMKey.RETRACTION_SPEED.v))
                return retractionAmount > 0 && retractionSpeed > 0
            } else {
                return kvParams != null && kvParams.containsKey(ParamsFDMKey.RETRACTION_ENABLE.v)
            }
        }

        /**
         * False unless support is enabled. Otherwise true when at least one of the structure,
         * type, pattern, angle or infill rate keys is present.
         */
        @JvmStatic
        fun hasSupportSettings(kvParams: HashMap<String, String>?): Boolean {
            if (kvParams == null) return false
            val isEnable =
                kvParams.containsKey(ParamsFDMKey.SUPPORT_ENABLE.v) && parseBooleanValue(
                    kvParams[ParamsFDMKey.SUPPORT_ENABLE.v]
                )
            if (!isEnable) return false
            return kvParams.containsKey(ParamsFDMKey.SUPPORT_STRUCTURE.v) || kvParams.containsKey(
                ParamsFDMKey.SUPPORT_TYPE.v
            ) || kvParams.containsKey(ParamsFDMKey.SUPPORT_PATTERN.v) || kvParams.containsKey(
                ParamsFDMKey.SUPPORT_ANGLE.v
            ) || kvParams.containsKey(ParamsFDMKey.SUPPORT_INFILL_RATE.v)
        }

        /**
         * Exact, case-sensitive match of both strings. A null value never matches.
         */
        fun isSharpestInnerCorner(zType: String?, zCorner: String?): Boolean {
            return zType == "sharpest_corner" && zCorner == "z_seam_corner_inner"
        }

        /**
         * The old engine also needs the enable flag on top of a positive amount and speed.
         */
        @JvmStatic
        fun isRetractionEnabled(
            isNewEngine: Boolean,
            kvParams: HashMap<String, String>?
        ): Boolean {
            val retractionAmount = parseFloatValue(kvParams?.get(ParamsFDMKey.RETRACTION_AMOUNT.v))
            val retractionSpeed = parseFloatValue(kvParams?.get(ParamsFDMKey.RETRACTION_SPEED.v))
            val hasParameters = retractionAmount > 0 && retractionSpeed > 0

            return if (isNewEngine) {
                hasParameters
            } else {
                parseBooleanValue(kvParams?.get(ParamsFDMKey.RETRACTION_ENABLE.v)) && hasParameters
            }
        }

        @JvmStatic
        fun getHiddenZSeamText(context: Context, kvParams: HashMap<String, String>?): String {
            val zType = kvParams?.get(ParamsFDMKey.Z_SEAM_TYPE.v)
            val zCorner = kvParams?.get(ParamsFDMKey.Z_SEAM_CORNER.v)

            return if (isSharpestInnerCorner(zType, zCorner)) {
                context.getString(R.string.m_cs_text_hidden_z_yes)
            } else {
                context.getString(R.string.m_cs_text_hidden_z_no)
            }
        }

        private fun getControllerParameter(controller: ModelSliceSettingViewModel): SliceParamGroupBean? =
            controller.parameterBackup

        /**
         * Uses the backup profile's value, or else the given bean's default.
         */
        private fun getRangeDefault(
            key: String,
            controller: ModelSliceSettingViewModel,
            rangeBean: ParamsRangeBean
        ): String = getControllerParameter(controller)?.kvMap?.get(key) ?: rangeBean.defaultValue

        /**
         * Same fallback chain as isZSeamSettingDiffering: backup, then the controller's range
         * default, then the static rule default.
         */
        private fun getFdmDefaultValue(
            key: ParamsFDMKey,
            controller: ModelSliceSettingViewModel
        ): String =
            getControllerParameter(controller)?.kvMap?.get(key.v) ?: controller.paramRanges[key.v]?.defaultValue
            ?: PrintParamRules.fdmRange(key).defaultValue

        private fun getLcdDefaultValue(
            key: ParamsLcdKey,
            controller: ModelSliceSettingViewModel
        ): String =
            getControllerParameter(controller)?.kvMap?.get(key.v) ?: controller.paramRanges[key.v]?.defaultValue
            ?: PrintParamRules.lcdRange(key).defaultValue

        private fun getParameterOrDefault(controller: ModelSliceSettingViewModel): SliceParamGroupBean {
            val param = controller.currentProfile.parameter
            return param ?: SliceParamGroupBean()
        }

        /**
         * Reads the current value, then the backup value, then the default of the given bean.
         */
        fun getValueOrRange(
            key: String,
            controller: ModelSliceSettingViewModel,
            rangeBean: ParamsRangeBean
        ): String =
            getParameterOrDefault(controller).kvMap[key] ?: getRangeDefault(key, controller, rangeBean)

        fun getFdmValueFromController(
            key: ParamsFDMKey,
            controller: ModelSliceSettingViewModel
        ): String =
            getParameterOrDefault(controller).kvMap[key.v] ?: getFdmDefaultValue(key, controller)

        fun getLcdValueFromController(
            key: ParamsLcdKey,
            controller: ModelSliceSettingViewModel
        ): String =
            getParameterOrDefault(controller).kvMap[key.v] ?: getLcdDefaultValue(key, controller)

        /**
         * A missing or unparsable value is formatted as the integer 0.
         */
        @JvmStatic
        fun formatFdmValue(
            key: ParamsFDMKey,
            kvParams: HashMap<String, String>?
        ): String {
            val raw: Number = kvParams?.get(key.v)?.toFloatOrNull() ?: 0
            return PrintParamRules.fdmFormat(key).format(raw)
        }

        @JvmStatic
        fun formatLcdValue(
            key: ParamsLcdKey,
            kvParams: HashMap<String, String>?
        ): String {
            val raw: Number = kvParams?.get(key.v)?.toFloatOrNull() ?: 0
            return PrintParamRules.lcdFormat(key).format(raw)
        }

        /**
         * Spaces are removed from both strings and case is ignored. A null value compares as
         * false, since the target is never null.
         */
        @JvmStatic
        fun isSameIgnoringSpaces(value: String?, target: String): Boolean {
            return value?.replace(" ", "").equals(target.replace(" ", ""), ignoreCase = true)
        }

        // Drops acceleration values when acceleration is off and advanced speed values below level 2.
        fun removeUnusedParams(
            controller: ModelSliceSettingViewModel,
            levelV: Int? = null
        ) {
            // Does nothing when the profile has no parameter. It removes keys from kvParams, and
            // the level can be overridden with levelV.
            val param = controller.currentProfile.parameter ?: return
            val accEnabled = getFdmValueFromController(ParamsFDMKey.ACC_ENABLED, controller).toBoolean()
            if (!accEnabled) {
                val accTops = PrintParamRules.accelUiBeans()
                for (bean in accTops) {
                    param.kvParams?.remove(bean.key.v)
                }
            }
            val level = levelV ?: controller.getCurrentLevelValue()
            if (level != 2) {
                val accTops = PrintParamRules.speedUiBeans()
                for (bean in accTops) {
                    param.kvParams?.remove(bean.key.v)
                }
            }
        }

        /**
         * Creates kvParams if it is missing, then adds every LCD key for a DLP device, or every
         * FDM key otherwise. Each key takes the current, backup, range or rule value. Keys already
         * present are kept.
         */
        fun fillMissingParams(controller: ModelSliceSettingViewModel) {
            val param = controller.currentProfile.parameter ?: return
            if (param.kvParams == null) {
                param.kvParams = HashMap<String, String>()
            }

            if (controller.currentProfile.parameter?.device?.type == SliceType.DLP.v) {
                for (key in ParamsLcdKey.values()) {
                    if (param.kvParams?.containsKey(key.v) != true) {
                        param.kvParams?.put(key.v, getLcdValueFromController(key, controller))
                    }
                }
            } else {
                for (key in ParamsFDMKey.values()) {
                    if (param.kvParams?.containsKey(key.v) != true) {
                        param.kvParams?.put(key.v, getFdmValueFromController(key, controller))
                    }
                }
            }

            // Runs after the fill, so acceleration and advanced speed keys that were just added
            // are removed again when they are unused.
            removeUnusedParams(controller)
        }
    }
}
