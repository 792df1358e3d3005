/*
 * A bottom-sheet dialog for picking a count from 1 to maxNum with minus and plus buttons or typed
 * input, which hands the confirmed value to a listener. The text field holds the value. The
 * buttons read it, adjust it, and write it back through setNumber. A TextWatcher caps input above
 * the maximum and refreshes the button states and the clear icon. Confirm checks the range again
 * before reporting and dismissing. show resets the field to currentNum each time.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.weight.behavior.BaseBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior

class NumberPickerDialog(context: Activity) : BaseBottomSheetDialog(context) {


    /**
     * Initialized before the init block runs, so setupViews can use it.
     */
    private val binding: DialogNumberPickerBinding = DialogNumberPickerBinding.inflate(LayoutInflater.from(context))

    private var listener: NumberConfirmListener? = null

    private val maxNum = 100
    /**
     * Lower bound for clamping and for enabling decrease, and the value the field resets to on
     * show.
     */
    private var currentNum = 1

    init {
        setupViews()
        configureWindow()
    }

    private fun setupViews() = binding.apply {
        closeIv.clickWithTrigger {
            getSheetBehavior().state = BottomSheetBehavior.STATE_HIDDEN
            dismiss()
        }
        decreaseIv.setOnClickListener {
            // Empty or non-numeric text counts as 0. Decreasing from empty asks for -1, which
            // setNumber raises to 1.
            val currentValue = numInputLayout.text.toString().toIntOrNull() ?: 0
            setNumber(currentValue - 1)
        }
        increaseIv.setOnClickListener {
            val currentValue = numInputLayout.text.toString().toIntOrNull() ?: 0
            setNumber(currentValue + 1)
        }
        clearIv.clickWithTrigger {
            // An empty field hides this icon through the watcher, and confirming it shows the
            // input tip toast.
            numInputLayout.setText("")
            numInputLayout.setSelection(numInputLayout.text?.length ?: 0)
        }

        // Set up button state list drawables
        val decreaseDrawable = StateListDrawable().apply {
            // StateListDrawable uses the first state that matches. The disabled entry must
            // therefore come before the empty state set, which matches every state.
            addState(
                intArrayOf(-android.R.attr.state_enabled),
                ContextCompat.getDrawable(context, R.mipmap.m_cs_ic_decrease_1)
            )
            addState(
                intArrayOf(),
                ContextCompat.getDrawable(context, R.mipmap.m_cs_ic_decrease_2)
            )
        }
        decreaseIv.setImageDrawable(decreaseDrawable)

        val increaseDrawable = StateListDrawable().apply {
            addState(
                intArrayOf(-android.R.attr.state_enabled),
                ContextCompat.getDrawable(context, com.rentetia.ui.R.mipmap.m_cs_ic_increase_1)
            )
            addState(
                intArrayOf(),
                ContextCompat.getDrawable(context, com.rentetia.ui.R.mipmap.m_cs_ic_increase_2)
            )
        }
        increaseIv.setImageDrawable(increaseDrawable)

        // Set up the editable text box
        numInputLayout.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val num = s.toString().toIntOrNull() ?: 0
                // Typing 150 rewrites the field to "100". That fires this watcher again and takes
                // the else branch with 100, which disables increase. Values below 1 are rejected
                // only on confirm.
                if (num > maxNum) {
                    numInputLayout.setText(maxNum.toString())
                    numInputLayout.setSelection(numInputLayout.text?.length ?: 0)
                } else {
                    updateButtonStates(num)
                    clearIv.visibility = if (s.toString().isEmpty()) View.GONE else View.VISIBLE
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        confirmTv.clickWithTrigger {
            val num = numInputLayout.text.toString().toIntOrNull() ?: 0
            when {
                // Empty or non-numeric input reads as 0 and lands here.
                num < 1 -> ToastUtils.show(context.getString(R.string.m_devices_input_times_tip))
                num > maxNum -> ToastUtils.show(String.format(context.getString(R.string.m_device_times_max_tip), maxNum))
                else -> {
                    listener?.onNumberConfirmed(num)
                    getSheetBehavior().state = BottomSheetBehavior.STATE_HIDDEN
                    dismiss()
                }
            }
        }
        setContentView(root)
        // Expand the bottom sheet fully
        root.post {
            getSheetBehavior().state = BottomSheetBehavior.STATE_EXPANDED
            getSheetBehavior().peekHeight = root.height
        }
    }

    private fun configureWindow() {
        val params = window?.attributes
        params?.width = ScreenUtils2.getScreenWidth()
        params?.gravity = Gravity.BOTTOM
        // Clearing the sheet container's background lets the content's own background show.
        window?.findViewById<FrameLayout>(com.rentetia.baselibrary.R.id.design_bottom_sheet)?.apply {
            setBackgroundResource(android.R.color.transparent)
        }
    }

    fun setNumber(num: Int) {
        // The value is clamped to currentNum..maxNum, so 0 becomes 1, 101 becomes 100, and 5 stays
        // 5. setText then fires the watcher, which updates the buttons.
        val clampedNum = num.coerceIn(currentNum, maxNum)
        binding.numInputLayout.setText(clampedNum.toString())
        binding.numInputLayout.setSelection(binding.numInputLayout.text?.length ?: 0)
    }

    fun updateButtonStates(num: Int) = binding.let { b ->
        b.decreaseIv.isEnabled = num > currentNum
        b.increaseIv.isEnabled = num < maxNum
    }

    fun setListener(listener: NumberConfirmListener) {
        this.listener = listener
    }

    override fun show() {
        getSheetBehavior().state = BottomSheetBehavior.STATE_EXPANDED
        // Any value typed during a previous showing is discarded.
        setNumber(currentNum)
        super.show()

    }
    /**
     * Declared as a fun interface, so callers can pass a lambda.
     */
    fun interface NumberConfirmListener {
        fun onNumberConfirmed(currentTimes: Int)
    }

}
