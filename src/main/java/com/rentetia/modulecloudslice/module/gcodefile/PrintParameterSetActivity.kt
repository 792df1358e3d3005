/*
 * Edits the print parameters for one model and hands the resulting print files back to the calling
 * screen. The draft, model id and model name come from intent extras and go to the view model in
 * onAfterCreate. Data binding then shows the view model's params, and two observers keep the
 * device label current and return the result. Tapping the device label opens a device-type picker
 * under request code 999, and onActivityResult passes the picked type back to the view model. A
 * TextWatcher on the layer-height field clamps and reformats input to a range that depends on the
 * nozzle type.
 */
package com.rentetia.modulecloudslice.module.gcodefile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.modulecloudslice.R
import com.didi.drouter.annotation.Router
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.Serializable
import java.util.Locale
import unnamed.ActivityPrintParameterSetBinding
import unnamed.DecimalRangeInputFilter
import unnamed.DecimalRangeInputFilter2
import unnamed.PrintParameterSetViewModel
import unnamed.setClickListener

/**
 * @description：打印参数派设置页
 */
@Router(path = "/slice/gcode/setparams")
class PrintParameterSetActivity : BaseConfigActivity() {

    /**
     * [draft] : 传入的草稿
     * [modelId]: 模型id
     * [modelName]： 模型名字
     */
    val draft: PrintFileRecordBean? by lazy { intent.getSerializableExtra("draft") as? PrintFileRecordBean }
    /**
     * A missing extra becomes an empty string, so setModelInfo never receives null for the id or
     * name.
     */
    private val modelId: String by lazy { intent.getStringExtra("modelId") ?: "" }
    private val modelName: String by lazy { intent.getStringExtra("modelName") ?: "" }
    val viewModel: PrintParameterSetViewModel by viewModels()
    /**
     * Assigned in setupContentView; reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPrintParameterSetBinding
    /**
     * Holds the current watcher so watchLayerHeight can remove it before adding a new one; without
     * it, each call would stack another listener on editFifth.
     */
    private var layerHeightWatcher: TextWatcher? = null

    override fun setupContentView() {
        binding = ActivityPrintParameterSetBinding.inflate(LayoutInflater.from(this@PrintParameterSetActivity))
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_cs_activity_print_parameter_set
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        viewModel.setModelInfo(modelId, modelName)
        viewModel.loadDraft(this@PrintParameterSetActivity, draft)
        //监听设备名称
        viewModel.fileName().observe(this@PrintParameterSetActivity) { name ->
            binding.labelThird.text = name
            // Replaces the layer-height watcher each time the file name changes, removing the
            // previous one first.
            watchLayerHeight()
        }
        //监听结果,返回上一页
        viewModel.resultLiveData().observe(this@PrintParameterSetActivity) { pa ->
            val intent = Intent()
            // The first value of the pair must be Serializable, or this cast throws before any
            // result is set.
            intent.putExtra("printFiles", pa.first as Serializable)
            intent.putExtra("showName", pa.second)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        binding.lifecycleOwner = this@PrintParameterSetActivity
        binding.params = viewModel.params()
        binding.copyCount = viewModel.nozzleType()
        binding.labelTenth.text = viewModel.titleText()
        binding.radioGroup.visibility = View.VISIBLE
        binding.labelThirteenth.visibility = View.GONE
        // A cleared group (-1) stores an empty string, radioFirst stores "true" and any other id
        // stores "false". The listener is registered before the restore below, so that restore
        // writes back the same state. A null support value becomes "".
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == -1) {
                // 没有选中支撑
                viewModel.params().paramInput.support = ""
            } else if (checkedId == binding.radioFirst.id) {
                // 选中是
                viewModel.params().paramInput.support = "true"
            } else {
                // 选中否
                viewModel.params().paramInput.support = "false"
            }
            // Forwards the change to the analytics auto-tracker, since a custom listener replaces
            // the default one.
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
        // Restores the choice from the params: blank selects nothing, and "true" (any case)
        // selects radioFirst. Any other text, such as "yes", selects radioSecond.
        if (viewModel.params().paramInput.support.isNullOrBlank()) {
            binding.radioGroup.clearCheck()
        } else if (viewModel.params().paramInput.support.toBoolean()) {
            binding.radioGroup.check(binding.radioFirst.id)
        } else {
            binding.radioGroup.check(binding.radioSecond.id)
        }
        //限制层高范围
        watchLayerHeight()
        //限制输入格式
        binding.editSeventh.filters = arrayOf(
            DecimalRangeInputFilter(0.1f, 1000.0f, 2)
        )
        //限制输入格式
        binding.editFourth.filters = arrayOf(
            DecimalRangeInputFilter2(0, 100)
        )

        binding.editSecond.filters = arrayOf(
            DecimalRangeInputFilter2(0, 100)
        )

        //限制输入格式
        binding.editThird.filters = arrayOf(
            DecimalRangeInputFilter2(0, 23)
        )
        //限制输入格式
        binding.editSixth.filters = arrayOf(
            DecimalRangeInputFilter2(0, 59)
        )
        // Applies pending binding values now instead of on the next frame, so the fields are
        // filled before the user sees them.
        binding.executePendingBindings()
    }

    override fun initView() {
        initTitleBar()
        getTitleBar()?.apply {
            leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            // Cancelling returns RESULT_CANCELED with no extras, so the caller receives no
            // printFiles.
            leftBackIcon.setClickListener {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            setTitle(com.rentetia.cloudslice.R.string.e_cs_title_parameter_setting)
            setLineVisible(true)
        }

        binding.labelTwenty.setClickListener {
            //检查是否有缺失
            viewModel.checkMissingInfo {
                showToast(getString(com.rentetia.cloudslice.R.string.e_cs_missing_information))
            }
        }

        binding.labelThird.setClickListener {
            // Copies the current printer's id, name, custom flag and type so the picker can show
            // the current choice. The value is null when there is no record or no printer, and
            // that null goes into the bundle.
            val deviceInfo = viewModel.params().recordBean?.printer?.let {
                return@let DeviceTypeInfoBean().apply {
                    id = it.id
                    name = it.name
                    custom = it.custom
                    type = it.type
                }
            }
            val pa = Bundle()
            pa.putSerializable("deviceTypeInfoBean", deviceInfo)
            pa.putBoolean("hint", true)
            // Request code 999 must match the check in onActivityResult, or the picked device is
            // ignored.
            CommonActivity.startFromActivity(this, "", "/device/type/select", pa, 999)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // A missing extra or a value of another type reaches applyDeviceType as null.
            val device = data?.getSerializableExtra("device_info")
            viewModel.applyDeviceType(this@PrintParameterSetActivity, device as? DeviceTypeInfoBean)
        }
    }

    /**
     * Installs a single layer-height watcher on editFifth. It reads the nozzle type on every edit,
     * so a type change takes effect on the next keystroke.
     */
    fun watchLayerHeight() {
        layerHeightWatcher?.let { binding.editFifth.removeTextChangedListener(it) }
        layerHeightWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Nozzle type 2 uses the range 0.005 to 0.2, a maximum length of 5 and three decimals;
            // any other type uses 0.1 to 0.8, length 4 and two decimals. For example, on type 1,
            // "0.95" clamps to "0.80", and "0.123" stays in range but is too long, so it becomes
            // "0.12". On type 2, "0.3" becomes "0.200".
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val str = s.toString()
                    //输入中的"0."不做处理
                    if (str == "0." || str == "0") return
                    if (viewModel.nozzleType().get() == 2) {
                        //0.2的不做处理
                        if (str == "0.2") return
                    } else {
                        //0.8的不做处理
                        if (str == "0.8") return
                    }
                    //0也不要处理
                    if (str == "0.0" || str == "0.00")
                        return
                    // A lone "." becomes "0." with the cursor after it. Because "0." returns
                    // early, the nested call from setText stops there.
                    if (str == ".") {
                        binding.editFifth.setText("0.")
                        binding.editFifth.setSelection(2)
                        return
                    }
                    var dou = s.toString().toFloatOrNull() ?: return
                    val limit = if (viewModel.nozzleType().get() == 2) {
                        Pair(0.005f, 0.2f)
                    } else {
                        Pair(0.1f, 0.8f)
                    }
                    if (dou < limit.first) {
                        dou = limit.first
                    } else if (dou > limit.second) {
                        dou = limit.second
                    }
                    val length = if (viewModel.nozzleType().get() == 2) {
                        5
                    } else {
                        4
                    }
                    //长度超过,或者和原来的不一样了,都要变化
                    if (dou != str.toFloatOrNull() || str.length > length) {
                        val format = if (viewModel.nozzleType().get() == 2) {
                            "%.3f"
                        } else {
                            "%.2f"
                        }
                        val realStr = String.format(Locale.US, format, dou)
                        //格式化后与输入不同才替换,并把光标移到末尾
                        if (realStr != str) {
                            binding.editFifth.setText(realStr)
                            binding.editFifth.setSelection(realStr.length)
                        }
                    }
                }
            }
        }.also { binding.editFifth.addTextChangedListener(it) }
    }
}
