/*
 * Binds a form for defining a custom printer device and turns it into a DeviceTypeInfoBean handed
 * to the host through CustomDeviceCallback. One bean, deviceInfo, is the working state. setDevice
 * or reset replace it and raise pendingLoad, and the next ensureLoaded pushes it into the controls
 * once. While the user types, TextWatchers cap the name and G-code lengths and clamp the sizes at
 * 2000. save then runs four validators in a fixed order, each showing a toast and stopping on
 * failure, and hands the same bean to onSave; in add mode the back button skips validation and
 * hands it to onAdd.
 */
package com.rentetia.modulecloudslice.module.setting.custom

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.cloudslice.model.bean.DevicePlateShape
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.modulecloudslice.R
import com.rentetia.ui.R.mipmap
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import unnamed.CustomDeviceBinding
import unnamed.EditTextTouchListener
import unnamed.FormatUtils
import unnamed.MaxDecimalsInputFilter
import unnamed.ToastUtils
import unnamed.clickWithTrigger

/**
 * 自定义设备表单的绑定、校验与展示。
 *
 * 输入：一张 [CustomDeviceBinding]。输出：一个 [DeviceTypeInfoBean] + 回调。副作用：读写 View、
 * 注册 EditText 监听器、注册 [setupTitleBar] 给的 Toolbar 点击。
 *
 * 内部维护一份 [deviceInfo] 状态，单选框的改动会直接写入这份状态；名称、尺寸、喷嘴和 G-code
 * 在保存或返回时从表单读取。
 */
internal class CustomDevicePresenter(
    val binding: CustomDeviceBinding,
    private val activity: BaseActivity,
    private val callback: CustomDeviceCallback,
) {

    /** 保存回调：保存、新增。 */
    interface CustomDeviceCallback {
        /**
         * Receives the presenter's own deviceInfo object, not a copy, so later form edits change
         * the same instance the host was given.
         */
        fun onSave(custom: DeviceTypeInfoBean)
        /**
         * Called only from the add-mode back button, after the activity is finished, with the
         * result of buildDeviceInfo, which is never validated.
         */
        fun onAdd(custom: DeviceTypeInfoBean)
    }

    /** 表单当前的设备数据。 */
    private var deviceInfo: DeviceTypeInfoBean = createDefaultDevice()

    /** 待填充标记：为 true 时下次 [ensureLoaded] 会填充表单并清空该标记。 */
    private var pendingLoad = true

    /**
     * Held apart from deviceInfo.thumbnail; setPicture only stores it, while the close button and
     * reset clear it.
     */
    private var picture: PictureInfoBean? = null
    /**
     * validateName checks the literal range 1..30 rather than this field, so the two must change
     * together.
     */
    private val nameMaxLength = 30
    /**
     * Cap on the weighted length of each G-code field; it is also shown as the "/2000" label
     * beside each counter.
     */
    private val gcodeMaxLength = 2000

    /**
     * Used whenever the start G-code field is blank after trimming, in save, buildDeviceInfo and
     * fillForm. createDefaultDevice repeats the same text because the companion cannot read this
     * instance property, so both copies must stay identical.
     */
    private val defaultStartGcode = "M201 X500.00 Y500.00 Z100.00 E5000.00 ;Setup machine max acceleration\n" +
            "M203 X500.00 Y500.00 Z10.00 E50.00 ;Setup machine max feedrate\n" +
            "M204 P500.00 R1000.00 T500.00 ;Setup Print/Retract/Travel acceleration\n" +
            "M205 X8.00 Y8.00 Z0.40 E5.00 ;Setup Jerk\n" +
            "M220 S100 ;Reset Feedrate\n" +
            "M221 S100 ;Reset Flowrate\n" +
            "\n" +
            "G28 ;Home\n" +
            "\n" +
            "G92 E0 ;Reset Extruder\n" +
            "G1 Z2.0 F3000 ;Move Z Axis up\n" +
            "G1 X10.1 Y20 Z0.28 F5000.0 ;Move to start position\n" +
            "G1 X10.1 Y200.0 Z0.28 F1500.0 E15 ;Draw the first line\n" +
            "G1 X10.4 Y200.0 Z0.28 F5000.0 ;Move to side a little\n" +
            "G1 X10.4 Y20 Z0.28 F1500.0 E30 ;Draw the second line\n" +
            "G92 E0 ;Reset Extruder\n" +
            "G1 Z2.0 F3000 ;Move Z Axis up\n"
    /**
     * Fallback for a blank end G-code field, used the same way as defaultStartGcode;
     * createDefaultDevice holds an identical copy.
     */
    private val defaultEndGcode = "G91 ;Relative positionning\n" +
            "G1 E-2 F2700 ;Retract a bit\n" +
            "G1 E-2 Z0.2 F2400 ;Retract and raise Z\n" +
            "G1 X5 Y5 F3000 ;Wipe out\n" +
            "G1 Z10 ;Raise Z more\n" +
            "G90 ;Absolute positionning\n" +
            "\n" +
            "G1 X0 Y0 ;Present print\n" +
            "M106 S0 ;Turn-off fan\n" +
            "M104 S0 ;Turn-off hotend\n" +
            "M140 S0 ;Turn-off bed\n" +
            "\n" +
            "M84 X Y E ;Disable all steppers but Z\n"

    /**
     * The three size watchers are kept in fields so that removeWatchers can detach them.
     */
    private var xSizeWatcher: TextWatcher? = null
    private var ySizeWatcher: TextWatcher? = null
    private var zSizeWatcher: TextWatcher? = null

    /**
     * Listeners are attached here, but the form is not filled, because pendingLoad starts true;
     * the first ensureLoaded fills it from the default bean.
     */
    init {
        bindPlateShapeListeners()
        bindOriginListeners()
        bindHeatedBedListeners()
        setDefaultFirmware()
        initInputs()
        // Hides the thumbnail and its close button until a device with a thumbnail is set.
        showThumbnail(null)
        binding.saveTv.clickWithTrigger {
            save()
        }
        // Clears both the picture and the bean's thumbnail, so neither survives a later save.
        binding.mIvClose.clickWithTrigger {
            picture = null
            deviceInfo.thumbnail = null
            showThumbnail(null)
        }
        binding.startClearTv.clickWithTrigger {
            // Emptying the field fires its watcher, so the counter drops to 0; on save a blank
            // field falls back to defaultStartGcode.
            binding.startCommandEditTv.setText("")
        }
        binding.endClearTv.clickWithTrigger {
            binding.endCommandEditTv.setText("")
        }
    }

    /**
     * 固件类型固定显示为 Marlin。
     */
    fun setDefaultFirmware() {
        // Display only; the firmware is never written into deviceInfo.
        binding.firmwareTv.setText("Marlin")
    }

    /**
     * 用传入设备的副本替换表单数据并标记待填充，下次 [ensureLoaded] 时重新填充。
     */
    fun setDevice(data: DeviceTypeInfoBean?) {
        // A null argument is ignored, leaving the current bean and pendingLoad unchanged.
        if (data == null) return
        pendingLoad = true
        // Keeps data.copy(), so later radio changes and validator writes land on that object
        // rather than on data.
        deviceInfo = data.copy()
        // Unlike the other fields, the thumbnail is shown at once instead of waiting for
        // ensureLoaded.
        showThumbnail(deviceInfo.thumbnail)
    }

    fun initInputs() {
        binding.nameEditTv.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The text is trimmed before measuring. When it is too long, the trimmed text
                    // is cut to 30 weighted units and the cursor is moved to the end. The setText
                    // call fires this watcher again, and on that pass the length is within the
                    // cap, so it stops.
                    if (FormatUtils.getWeightedLength(s.toString().trim(), 1) > nameMaxLength) {
                        binding.nameEditTv.setText(FormatUtils.truncateWeighted(s?.toString()?.trim() ?: "", nameMaxLength, 1))
                        binding.nameEditTv.setSelection(binding.nameEditTv.text.toString().trim().length)
                    }
                }
            }
        )
        // The field's filters are replaced by this single MaxDecimalsInputFilter. Whatever it
        // admits, validateNozzle still rounds the value to two places.
        binding.nozzleSizeEditTv.setFilters(arrayOf(MaxDecimalsInputFilter()))
        binding.startMaxLengthTv.text = "/$gcodeMaxLength"
        binding.endMaxLengthTv.text = "/$gcodeMaxLength"
        val lengthStartGcode = binding.startLengthTv
        val lengthEndGcode = binding.endLengthTv
        binding.startCommandEditTv.apply {
            setOnTouchListener(EditTextTouchListener(this))
            addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // After truncation, setText fires this watcher again. That second pass
                        // takes the else branch and refreshes the counter.
                        if (FormatUtils.getWeightedLength(s.toString().trim(), 1) > gcodeMaxLength) {
                            binding.startCommandEditTv.setText(FormatUtils.truncateWeighted(s?.toString()?.trim() ?: "", gcodeMaxLength, 1))
                            binding.startCommandEditTv.setSelection(binding.startCommandEditTv.text.toString().trim().length)
                        } else {
                            // The counter shows the plain character count of the untrimmed text,
                            // not the weighted length used for the cap.
                            lengthStartGcode.text = binding.startCommandEditTv.text.toString().length.toString()
                        }
                    }
                }
            )
        }
        binding.endCommandEditTv.apply {
            setOnTouchListener(EditTextTouchListener(this))
            addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        if (FormatUtils.getWeightedLength(s.toString().trim(), 1) > gcodeMaxLength) {
                            binding.endCommandEditTv.setText(FormatUtils.truncateWeighted(s?.toString()?.trim() ?: "", gcodeMaxLength, 1))
                            binding.endCommandEditTv.setSelection(binding.endCommandEditTv.text.toString().trim().length)
                        } else {
                            // This counter shows the trimmed character count.
                            lengthEndGcode.text = binding.endCommandEditTv.text.toString().trim().length.toString()
                        }
                    }
                }
            )
        }

        // The same "100~2000" range text is used here and in validateSize's toast, and
        // validateSize enforces it.
        val hint = activity.getString(R.string.m_cs_text_device_dimension_range, "100~2000")

        binding.sizeRangeTv.text = hint

        xSizeWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Only values above 2000 are clamped here, for example 2500 becomes 2000. Values
                // below 100 are left for validateSize. A digit string too long for Int parses to
                // null, counts as 0 and stays as typed, so validateSize rejects it later.
                if ((s.toString().toIntOrNull() ?: 0) > 2000) {
                    binding.xSizeEditTv.setText("2000")
                    // 4 is the length of "2000", which puts the cursor at the end.
                    binding.xSizeEditTv.setSelection(4)
                }
            }
        }
        binding.xSizeEditTv.addTextChangedListener(xSizeWatcher)
        // Restricts the keyboard and input to digits, so toIntOrNull normally sees a plain number
        // or an empty string.
        binding.xSizeEditTv.inputType = InputType.TYPE_CLASS_NUMBER
        ySizeWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if ((s.toString().toIntOrNull() ?: 0) > 2000) {
                    binding.ySizeEditTv.setText("2000")
                    binding.ySizeEditTv.setSelection(4)
                }
            }
        }
        binding.ySizeEditTv.addTextChangedListener(ySizeWatcher)
        binding.ySizeEditTv.inputType = InputType.TYPE_CLASS_NUMBER
        zSizeWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if ((s.toString().toIntOrNull() ?: 0) > 2000) {
                    binding.zSizeEditTv.setText("2000")
                    binding.zSizeEditTv.setSelection(4)
                }
            }
        }
        binding.zSizeEditTv.addTextChangedListener(zSizeWatcher)
        binding.zSizeEditTv.inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun bindPlateShapeListeners() {
        // Only the button that becomes checked writes the state; the unchecked partner only
        // reports to tracking. These listeners also fire when fillForm sets isChecked, and then
        // they write back the same value.
        binding.ovalRb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) deviceInfo.buildPlateShape = DevicePlateShape.Oval.v
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        binding.rectangleRb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) deviceInfo.buildPlateShape = DevicePlateShape.Rectangle.v
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    fun bindOriginListeners() {
        // Same pattern as the plate-shape pair: the checked button decides originAtCenter, and
        // both buttons report to tracking.
        binding.originCenterYesRb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) deviceInfo.originAtCenter = true
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        binding.originCenterNoRb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) deviceInfo.originAtCenter = false
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    fun bindHeatedBedListeners() {
        // Same pattern for heatedBed; validateOptions rejects saving while this stays null.
        binding.heatedBedYesRb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) deviceInfo.heatedBed = true
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        binding.heatedBedNoRb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) deviceInfo.heatedBed = false
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    /**
     * 配置宿主 Activity 的 Toolbar：返回按钮 + 标题。[isAdd] 表示是“新增设备”场景，影响回调及标题。
     */
    fun setupTitleBar(isAdd: Boolean) {
        // If the activity has no titleBar, nothing is set up and back-button handling is left to
        // the host.
        activity.titleBar?.apply {
            leftBackIcon.setImageResource(mipmap.ic_back_btn)
            // The activity is finished first, and onAdd runs afterwards with unvalidated form
            // data. In edit mode the back button reports nothing, so unsaved edits are dropped.
            leftBackIcon.clickWithTrigger {
                activity.finish()
                if (isAdd) {
                    callback.onAdd(buildDeviceInfo())
                }
            }
            if (isAdd) {
                setTitle(com.rentetia.modulecloudslice.R.string.m_cs_custom_add_device)
            } else {
                setTitle(com.rentetia.modulecloudslice.R.string.m_cs_text_jx_edit)
            }
            setLineVisible(true)
        }
    }

    fun removeWatchers() {
        // Only the three size watchers are detached; the name and G-code watchers stay attached.
        binding.xSizeEditTv.removeTextChangedListener(xSizeWatcher)
        binding.ySizeEditTv.removeTextChangedListener(ySizeWatcher)
        binding.zSizeEditTv.removeTextChangedListener(zSizeWatcher)
    }

    /**
     * 标记待填充，并重置为默认设备数据。
     */
    fun reset() {
        // Marks the form and clears the picture and thumbnail. Other controls keep their old text
        // until ensureLoaded runs.
        pendingLoad = true
        deviceInfo = createDefaultDevice()
        picture = null
        showThumbnail(null)
    }

    /**
     * Stores the picture only; it does not show a thumbnail or touch deviceInfo.thumbnail.
     */
    fun setPicture(pictureIn: PictureInfoBean?) {
        picture = pictureIn
    }

    fun getPicture(): PictureInfoBean? = picture

    /**
     * 真正把 [deviceInfo] 填入表单。只在 [pendingLoad] 时执行一次。
     */
    fun ensureLoaded() {
        // The flag is cleared before fillForm, so repeated calls fill the form only once after
        // each setDevice, reset or construction.
        if (pendingLoad) {
            pendingLoad = false
            fillForm()
        }
    }

    /**
     * 保存按钮点击：校验后先 trim 再通过 [CustomDeviceCallback.onSave] 交给宿主。
     */
    fun save() {
        // The && chain short-circuits, so only the first failing check shows a toast. Validators
        // that passed have already written name, sizes or nozzle into deviceInfo, and those writes
        // stay even when a later check fails.
        if (validateName() && validateSize() && validateNozzle() && validateOptions()) {
            // The G-code is not validated; a blank field after trimming stores the default text.
            deviceInfo.startGcode = binding.startCommandEditTv.text.toString().trim()
                .let { gcode -> gcode.ifBlank { defaultStartGcode } }
            deviceInfo.endGcode = binding.endCommandEditTv.text.toString().trim()
                .let { gcode -> gcode.ifBlank { defaultEndGcode } }
            // deviceInfo itself is passed, so further edits in this form change the object the
            // host received.
            callback.onSave(deviceInfo)
        }
    }

    /**
     * 从表单读取名称、喷嘴、尺寸和 G-code 写入 [deviceInfo] 并返回，不做校验；
     * 无法解析的数值取默认值。
     */
    fun buildDeviceInfo(): DeviceTypeInfoBean {
        val name = binding.nameEditTv.text.toString().trim()
        deviceInfo.name = name
        // A value that cannot be parsed, such as "abc", becomes 0.4. Parsed values are neither
        // rounded nor range-checked, unlike in validateNozzle.
        val nozzleSize = binding.nozzleSizeEditTv.text.toString().trim().toFloatOrNull() ?: 0.4f
        deviceInfo.nozzleSize = nozzleSize
        // An empty or non-numeric size becomes 0, and fillForm shows 0 as an empty field. The
        // radio choices are not read here; they stay whatever the listeners last wrote, including
        // null.
        val xSize = binding.xSizeEditTv.text.toString().toIntOrNull() ?: 0
        val ySize = binding.ySizeEditTv.text.toString().toIntOrNull() ?: 0
        val zSize = binding.zSizeEditTv.text.toString().toIntOrNull() ?: 0
        deviceInfo.xSize = xSize
        deviceInfo.ySize = ySize
        deviceInfo.zSize = zSize
        val begin = binding.startCommandEditTv.text.toString().trim().let { s ->
            s.ifBlank {
                defaultStartGcode
            }
        }
        deviceInfo.startGcode = begin
        val end = binding.endCommandEditTv.text.toString().trim().let { s ->
            s.ifBlank {
                defaultEndGcode
            }
        }
        deviceInfo.endGcode = end
        return deviceInfo
    }

    /**
     * 把 [deviceInfo] 的字段填入对应控件。
     */
    fun fillForm() {
        // Radios are synced first. Setting isChecked fires the listeners, which write the same
        // value back into deviceInfo.
        syncPlateShapeRadio()
        syncOriginRadio()
        syncHeatedBedRadio()
        // The "0.00" pattern shows 0.4 as "0.40". Chinese locale symbols use "." as the decimal
        // separator, so toFloatOrNull can parse the text back.
        binding.nozzleSizeEditTv.setText(
            DecimalFormat(
                "0.00",
                DecimalFormatSymbols.getInstance(Locale.CHINA)
            ).format(deviceInfo.nozzleSize)
        )
        // setText fires the G-code watchers, so the counters update and overlong stored text is
        // truncated.
        binding.startCommandEditTv.setText(deviceInfo.startGcode.trim().ifBlank { defaultStartGcode })
        binding.endCommandEditTv.setText(deviceInfo.endGcode.trim().ifBlank { defaultEndGcode })
        // The name watcher also runs here, so a stored name longer than 30 weighted units is cut.
        binding.nameEditTv.setText(deviceInfo.name ?: "")
        binding.nameEditTv.setSelection(binding.nameEditTv.text.toString().length)
        binding.nameEditTv.requestFocus()
        // 0 is shown as an empty field. setText also runs the size watcher, so a stored value
        // above 2000 is shown as 2000.
        binding.xSizeEditTv.setText(if (deviceInfo.xSize == 0) "" else deviceInfo.xSize.toString())
        binding.ySizeEditTv.setText(if (deviceInfo.ySize == 0) "" else deviceInfo.ySize.toString())
        binding.zSizeEditTv.setText(if (deviceInfo.zSize == 0) "" else deviceInfo.zSize.toString())
    }

    fun syncPlateShapeRadio() {
        // Null clears both radios. Other values than Oval and Rectangle leave both radios as they are.
        when (deviceInfo.buildPlateShape) {
            DevicePlateShape.Oval.v -> binding.ovalRb.isChecked = true
            DevicePlateShape.Rectangle.v -> binding.rectangleRb.isChecked = true
            null -> binding.view12.clearCheck()
        }
    }

    fun syncOriginRadio() {
        // Null clears both radios. validateOptions then rejects the save until the
        // user picks one.
        when (deviceInfo.originAtCenter) {
            true -> binding.originCenterYesRb.isChecked = true
            false -> binding.originCenterNoRb.isChecked = true
            else -> binding.view15.clearCheck()
        }
    }

    fun syncHeatedBedRadio() {
        // A null value clears both buttons through view18, and validateOptions then blocks saving
        // until the user picks one.
        when (deviceInfo.heatedBed) {
            true -> binding.heatedBedYesRb.isChecked = true
            false -> binding.heatedBedNoRb.isChecked = true
            else -> binding.view18.clearCheck()
        }
    }

    /**
     * 有缩略图时显示缩略图和删除按钮，否则两者都隐藏。
     */
    fun showThumbnail(mPic: String?) {
        // A null, empty or whitespace-only value hides both views; otherwise ImageLoader loads it
        // into mIvBg.
        if (!mPic.isNullOrBlank()) {
            binding.mIvClose.visibility = View.VISIBLE
            binding.mIvBg.visibility = View.VISIBLE
            ImageLoader.loadImage(mPic, binding.mIvBg)
            return
        }
        binding.mIvClose.visibility = View.GONE
        binding.mIvBg.visibility = View.GONE
    }

    /**
     * 校验名称：1~30 加权字符。
     */
    fun validateName(): Boolean {
        // The name is trimmed before it is measured, so whitespace alone fails as length 0. It is
        // written to deviceInfo only when it passes.
        val deviceName = binding.nameEditTv.text.toString().trim()
        val nameLength = FormatUtils.getWeightedLength(deviceName, 1)
        return if (nameLength in 1..30) {
            deviceInfo.name = deviceName
            true
        } else {
            ToastUtils.showToast(com.rentetia.modulecloudslice.R.string.m_cs_text_hint_jx_name)
            false
        }
    }

    /**
     * 校验尺寸：X/Y/Z 各自 100~2000。
     */
    fun validateSize(): Boolean {
        // An empty or non-numeric field becomes 0 and fails. The range is inclusive at both ends,
        // so 100 and 2000 pass and 99 fails. One toast covers all three axes.
        val xSize = binding.xSizeEditTv.text.toString().toIntOrNull() ?: 0
        val ySize = binding.ySizeEditTv.text.toString().toIntOrNull() ?: 0
        val zSize = binding.zSizeEditTv.text.toString().toIntOrNull() ?: 0
        return if (xSize in 100..2000 && ySize in 100..2000 && zSize in 100..2000) {
            deviceInfo.apply {
                this.xSize = xSize
                this.ySize = ySize
                this.zSize = zSize
            }
            true
        } else {
            ToastUtils.showToast(
                activity.getString(
                    com.rentetia.modulecloudslice.R.string.m_cs_hint_device_size,
                    "100~2000"
                )
            )
            false
        }
    }

    /**
     * 校验喷嘴直径 0.20~2.00。
     */
    fun validateNozzle(): Boolean {
        val nozzleSizeParse = binding.nozzleSizeEditTv.text.toString().trim().toFloatOrNull()
        // The range is inclusive, so 0.2 and 2.0 pass, and an empty field fails as null.
        return if (nozzleSizeParse == null || nozzleSizeParse !in 0.2f..2.0f) {
            ToastUtils.showToast(
                activity.getString(com.rentetia.modulecloudslice.R.string.m_cs_hint_nozzle_size, "0.20~2.00")
            )
            false
        } else {
            // Building the BigDecimal from the Float's text rounds the digits the user sees, not
            // the binary value. For example, 0.255 is read from "0.255" and HALF_UP gives 0.26.
            deviceInfo.nozzleSize = BigDecimal(nozzleSizeParse.toString()).setScale(2, RoundingMode.HALF_UP).toFloat()
            true
        }
    }

    /**
     * 校验热床形状、原点位置、热床三组单选均已选择；任一未选给出 toast。
     */
    fun validateOptions(): Boolean {
        // Checked in the order shape, origin, heated bed; only the first missing choice gets a
        // toast.
        if (deviceInfo.buildPlateShape == null) {
            ToastUtils.showToast(activity.getString(R.string.m_cs_text_jx_shape))
            return false
        }
        if (deviceInfo.originAtCenter == null) {
            ToastUtils.showToast(activity.getString(R.string.m_cs_text_jx_center))
            return false
        }
        if (deviceInfo.heatedBed == null) {
            ToastUtils.showToast(activity.getString(R.string.m_cs_text_jx_hot))
            return false
        }
        return true
    }

    /**
     * Gives a new device one nozzle of 0.4 and the same start and end G-code text as the instance
     * defaults. custom is set to true after construction. No sizes or radio values are passed, so
     * they take the bean's own defaults.
     */
    companion object {
        /**
         * 构造一份“新建设备”用的默认 [DeviceTypeInfoBean]：喷嘴 0.4、默认起止 G-code，并标记为自定义设备。
         */
        fun createDefaultDevice(): DeviceTypeInfoBean = DeviceTypeInfoBean(
            deviceType = "4",
            nozzleCount = 1,
            nozzleSize = 0.4f,
            startGcode = "M201 X500.00 Y500.00 Z100.00 E5000.00 ;Setup machine max acceleration\n" +
                    "M203 X500.00 Y500.00 Z10.00 E50.00 ;Setup machine max feedrate\n" +
                    "M204 P500.00 R1000.00 T500.00 ;Setup Print/Retract/Travel acceleration\n" +
                    "M205 X8.00 Y8.00 Z0.40 E5.00 ;Setup Jerk\n" +
                    "M220 S100 ;Reset Feedrate\n" +
                    "M221 S100 ;Reset Flowrate\n" +
                    "\n" +
                    "G28 ;Home\n" +
                    "\n" +
                    "G92 E0 ;Reset Extruder\n" +
                    "G1 Z2.0 F3000 ;Move Z Axis up\n" +
                    "G1 X10.1 Y20 Z0.28 F5000.0 ;Move to start position\n" +
                    "G1 X10.1 Y200.0 Z0.28 F1500.0 E15 ;Draw the first line\n" +
                    "G1 X10.4 Y200.0 Z0.28 F5000.0 ;Move to side a little\n" +
                    "G1 X10.4 Y20 Z0.28 F1500.0 E30 ;Draw the second line\n" +
                    "G92 E0 ;Reset Extruder\n" +
                    "G1 Z2.0 F3000 ;Move Z Axis up\n",
            endGcode = "G91 ;Relative positionning\n" +
                    "G1 E-2 F2700 ;Retract a bit\n" +
                    "G1 E-2 Z0.2 F2400 ;Retract and raise Z\n" +
                    "G1 X5 Y5 F3000 ;Wipe out\n" +
                    "G1 Z10 ;Raise Z more\n" +
                    "G90 ;Absolute positionning\n" +
                    "\n" +
                    "G1 X0 Y0 ;Present print\n" +
                    "M106 S0 ;Turn-off fan\n" +
                    "M104 S0 ;Turn-off hotend\n" +
                    "M140 S0 ;Turn-off bed\n" +
                    "\n" +
                    "M84 X Y E ;Disable all steppers but Z\n",
        ).apply { custom = true }
    }
}
