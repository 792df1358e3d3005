/*
 * Shows an editable loop count between 1 and 100 for a device, backed by a DataControl. Typed text
 * and the minus and plus buttons both end in the input field: setTimes clamps button values, while
 * the TextWatcher caps typed values at the maximum and refreshes button and clear-button state.
 * The confirm button checks the number and passes it to the caller's listener, switching status to
 * STATUS_SUBMIT_START so the inputs lock until onSubmitFinished or refresh apply a new status. The
 * stored status and the current text together decide which buttons are enabled, and refresh
 * rebuilds the progress line from DataControl.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.ChangeValueStatus
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesParameterTypeEnum
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

/**
 * 循环次数配置面板
 */
class LoopTimesPanel(
    mContext: Context,
    private val mActivity: Activity,
    private val type: DevicesParameterTypeEnum,
    // 数据操作相关
    private var mDataControl: DataControl,
    parentView: ConstraintLayout
) : BasePage(parentView) {

    private val context = mContext

    // 最大数值限制
    private val maxTimes = 100

    // 最小数值限制
    private var minTimes = 1

    /**
     * Read by updateButtonStates, so minus and plus stay disabled for as long as this is
     * STATUS_SUBMIT_START.
     */
    private var status: ChangeValueStatus = ChangeValueStatus.STATUS_NORMAL

    private val binding: LoopTimesBinding = LoopTimesBinding.inflate(LayoutInflater.from(mContext))

    /**
     * Properties initialize in declaration order; init must follow maxTimes, minTimes, status and
     * binding because bindListeners reads them, and they would still be zero or null here
     * otherwise.
     */
    init {
        bindListeners()
    }

    // 获取设备循环次数
    private val defaultTimes: Int
        get() = mDataControl.pageCount

    // 当前次数，满足条件时在 offset 基础上额外计入 1 次
    private val currentTimes: Int
        get() = if (mDataControl.isDeviceTypeSupported()) {
            // Example: offset 5 on a supported device whose status is active gives 6; on an
            // unsupported device it gives 5.
            mDataControl.offset + if (mDataControl.isStatusActive()) 1 else 0
        } else mDataControl.offset

    override fun getRootView(): View = binding.root

    private fun bindListeners() {
        val binding = binding
        val panel = this

        binding.decrementButton.setOnClickListener {
            // Empty or non-numeric text counts as 0, so minus from an empty field asks for -1,
            // which setTimes clamps to 1.
            val currentNum = binding.numInputLayout.text.toString().toIntOrNull() ?: 0
            val newNum = currentNum - 1
            panel.setTimes(newNum)
        }
        binding.incrementButton.setOnClickListener {
            val currentNum = binding.numInputLayout.text.toString().toIntOrNull() ?: 0
            val newNum = currentNum + 1
            panel.setTimes(newNum)
        }
        // Clearing gives the watcher an empty string, which hides the clear button and disables
        // minus because 0 is not above minTimes.
        binding.clearButton.clickWithTrigger {
            binding.numInputLayout.setText("")
            binding.numInputLayout.setSelection(binding.numInputLayout.text?.length ?: 0)
        }
        //添加输入监听
        binding.numInputLayout.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only the upper bound is enforced while typing; typing 150 is replaced by 100, and
            // that setText re-enters this watcher through the else branch, while values below
            // minTimes are left as typed and rejected on confirm.
            override fun afterTextChanged(s: Editable?) {
                val currentNum = s?.toString()?.toIntOrNull() ?: 0
                if (currentNum > maxTimes) {
                    binding.numInputLayout.setText("$maxTimes")
                    binding.numInputLayout.setSelection(binding.numInputLayout.text?.length ?: 0)
                } else {
                    updateButtonStates(currentNum)
                    binding.clearButton.visibility =
                        if (s.toString().isEmpty()) View.GONE else View.VISIBLE
                }
            }
        })
        // 初始化当前值
        setTimes(if (isTimesUnset()) minTimes else defaultTimes)
        updateDetailText()
    }

    private fun updateDetailText() {
        // The detail line shows only when isStatusActive(false) holds and reads as detail1 text,
        // currentTimes in colour, then "/" plus defaultTimes and a label, for example 6/10.
        if (mDataControl.isStatusActive(false)) {
            binding.detailText.visibility = View.VISIBLE
            val builder = SpannableStringBuilder()
            builder.append(context.getString(R.string.m_devices_text_times_detail1))
            val currentTimesText = SpannableString(currentTimes.toString())
            currentTimesText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, UiR.color.c00C651)),
                0,
                currentTimesText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.append(currentTimesText)
            builder.append("/$defaultTimes")
            builder.append(" " + context.getString(BaseR.string.text_current_timers_number))
            binding.detailText.text = builder
        } else {
            binding.detailText.visibility = View.GONE
        }
    }

    /**
     * During a submission both buttons stay disabled whatever the number.
     */
    private fun updateButtonStates(currentNum: Int) {
        if (status != ChangeValueStatus.STATUS_SUBMIT_START) {
            binding.decrementButton.isEnabled = currentNum > minTimes
            binding.incrementButton.isEnabled = currentNum < maxTimes
        } else {
            binding.decrementButton.isEnabled = false
            binding.incrementButton.isEnabled = false
        }
    }

    /**
     * 提交结束后的回调
     * @param success Boolean
     * @param devicesInfo DevicesIotInfoBean?
     */
    fun onSubmitFinished(success: Boolean, devicesInfo: DevicesIotInfoBean?) {
        setStatus(ChangeValueStatus.STATUS_SUBMIT_END)
        refresh()
    }

    override fun onAttach() {
        super.onAttach()
        // Sets the tab title in the page view each time the panel attaches, then refreshes the
        // displayed state.
        getPageView().findViewById<AppCompatTextView>(R.id.innerTabTitle).text =
            context.getString(R.string.m_devices_times)
        refresh()
    }

    override fun onDismiss() {

    }

    /**
     * 循环次数是否改变
     *
     * @param currentNum 当前循环次数
     */
    private fun isTimesChanged(currentNum: Int): Boolean {
        return currentNum != defaultTimes
    }

    /**
     * 循环次数是否没录入数据
     */
    private fun isTimesUnset(): Boolean {
        // Counts as unset when there is no iotInfo, or when both the current and device counts are
        // zero.
        return mDataControl.iotInfo == null || (currentTimes == 0 && defaultTimes == 0)
    }

    /**
     * 设置循环次数
     *
     * @param num 循环次数
     */
    private fun setTimes(num: Int) {
        //显示次数之前校验
        val validatedNum = when {
            // Example: 0 becomes 1 and 101 becomes 100.
            num < this.minTimes -> this.minTimes
            num > this.maxTimes -> this.maxTimes
            else -> num
        }
        // setText triggers the TextWatcher, so button states follow; the cursor is then moved to
        // the end.
        binding.numInputLayout.setText(validatedNum.toString())
        binding.numInputLayout.setSelection(binding.numInputLayout.text?.length ?: 0)

    }

    /**
     * 设置确认按钮点击事件
     * @param listener 参数为修改后的次数
     */
    fun setOnConfirmListener(listener: DialogInterface.OnClickListener) {
        binding.confirmButton.clickWithTrigger {
            val inputNum = this.binding.numInputLayout.text.toString().toIntOrNull() ?: 0

            // The first matching branch wins: with currentTimes 6, entering 4 shows the third
            // toast, and a value equal to defaultTimes matches nothing, so nothing is submitted
            // and no toast appears.
            when {
                inputNum < 1 -> {
                    ToastUtils.showToast(
                        context.resources.getString(BaseR.string.m_devices_input_times_tip)
                    )
                }

                inputNum > maxTimes -> {
                    ToastUtils.showToast(
                        String.format(
                            context.resources.getString(BaseR.string.m_device_times_max_tip),
                            maxTimes
                        )
                    )
                }

                inputNum < currentTimes -> {
                    ToastUtils.showToast(context.resources.getString(BaseR.string.m_device_times_tip))
                }

                isTimesChanged(inputNum) -> {
                    // The status changes before the listener runs, so the inputs are locked even
                    // if the listener calls back at once.
                    setStatus(ChangeValueStatus.STATUS_SUBMIT_START)
                    // Smart boxes receive the full count, other boxes the count minus offset, for
                    // example 10 with offset 5 sends 5; the value travels as the listener's second
                    // argument with a null dialog.
                    if (mDataControl.boxInfo.isSmart()) {
                        listener.onClick(null, inputNum)
                    } else {
                        listener.onClick(null, inputNum - mDataControl.offset)
                    }
                }
            }
        }
    }

    /**
     * 设置当前状态
     * @param status ChangeValueStatus
     */
    fun setStatus(status: ChangeValueStatus) {
        LogUtils.d("#-------type=$type, setStatus=$status")
        when (status) {
            ChangeValueStatus.STATUS_NORMAL -> {
                binding.confirmButton.isEnabled = true
                binding.numInputLayout.isEnabled = true
            }

            // 提交过程中按钮不可用
            ChangeValueStatus.STATUS_SUBMIT_START -> {
                binding.confirmButton.isEnabled = false
                binding.numInputLayout.isEnabled = false
            }

            // 提交结束，按钮可用
            ChangeValueStatus.STATUS_SUBMIT_END -> {
                binding.confirmButton.isEnabled = true
                binding.numInputLayout.isEnabled = true
            }
        }
        // Stored before updateButtonStates, which reads this field.
        this.status = status
        //根据输入框最新状态
        val currentNum = binding.numInputLayout.text.toString().toIntOrNull() ?: 0
        updateButtonStates(currentNum)
    }

    /*
     * 刷新数值显示
     */
    override fun refresh() {
        // Re-applying the stored status syncs button states with the current text, then the detail
        // line is rebuilt from the latest DataControl values.
        setStatus(status)
        updateDetailText()
    }
}
