/*
 * Provides a horizontal IPv4 input made of four numeric EditTexts, each limited to three digits,
 * with dots drawn between them. The view listens to its own fields for text, touch and key events,
 * and uses them to keep `currentIndex` pointing at the active segment. A segment that reaches
 * three digits moves focus forward, and a value above 255 is replaced by "255". The text property
 * joins the four segments with dots, and setText splits an address back into them.
 */
package com.rentetia.moduledevices.module.net

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.rentetia.moduledevices.R
import com.rentetia.ui.R.color
import kotlin.math.min
import unnamed.DensityUtils

class IPEditTextView : LinearLayout, TextWatcher, View.OnTouchListener, View.OnKeyListener {
    /**
     * Index of the active segment, from 0 to 3; it is updated by touch, typing and delete and is
     * used to decide where focus goes.
     */
    private var currentIndex = 0
    private val editTexts = arrayOfNulls<EditText>(4)

    private var paint = Paint()

    private var context: Context? = null//内容上下文

    constructor(context: Context) : super(context) {
        // A LinearLayout skips onDraw unless this is cleared, and onDraw is needed to paint the
        // separator dots.
        setWillNotDraw(false)
        this.context = context
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
        this.context = context
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setWillNotDraw(false)
        this.context = context
        initViews()
    }

    private fun createEditText(context: Context?, tag: Int): EditText? {
        val editText = EditText(context)
        val lp = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        lp.weight = 1f
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        editText.setPadding(0, 0, 0, 0)
        editText.setTextColor(resources.getColor(color.title_support_dark))
        editText.layoutParams = lp
        editText.gravity = Gravity.CENTER
        editText.maxLines = 1
        // The tag is the segment index, which onTouch reads back into currentIndex.
        editText.tag = tag
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.background = null
        editText.addTextChangedListener(this)
        // Three characters is the longest value that onTextChanged has to check against 255.
        editText.filters = arrayOf(
            InputFilter.LengthFilter(3)
        )
        editText.setOnTouchListener(this)
        editText.setOnKeyListener(this)
        return editText
    }

    override fun afterTextChanged(s: Editable?) {

    }

    private fun initViews() {
        orientation = HORIZONTAL
        setBackgroundResource(R.drawable.m_devices_bg_selector_stroke_gray)
        for (i in editTexts.indices) {
            editTexts[i] = createEditText(
                context, i
            )
            addView(editTexts[i])
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    val text: String
        get() {
            val sb = StringBuilder()
            for ((index, editText) in editTexts.withIndex()) {
                editText ?: return ""//避免出现空指针查到字符串
                val segmentStr = editText?.text.toString()
                if (segmentStr.isBlank()) {
                    return ""
                }
                sb.append(if (TextUtils.isEmpty(segmentStr)) "0" else segmentStr.toInt())
                if (index != editTexts.size - 1) {
                    sb.append(".")
                }
            }
            return sb.toString()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.reset()
        paint.color = resources.getColor(color.cdddddd)
        paint.strokeWidth = DensityUtils.dp2px(1).toFloat()
        paint.isAntiAlias = true
        // Draws three dots of radius 3px at the right edge of segments 0 to 2, taking the first
        // segment's width times (i+1) and so assuming equal-width segments.
        for (i in 0 until editTexts.size - 1) {
            val width = editTexts[i]!!.measuredWidth
            canvas.drawCircle(
                (width * (i + 1)).toFloat(),
                height / 2f, 3f, paint
            )
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // On releasing delete, focus returns to the current segment with the cursor at the end; if
        // that segment is empty and is not the first, currentIndex steps back so the next delete
        // reaches the previous segment.
        if (keyCode == KeyEvent.KEYCODE_DEL && event!!.action == KeyEvent.ACTION_UP) {
            if (currentIndex < editTexts.size) {
                editTexts[currentIndex]?.isFocusable = true
                editTexts[currentIndex]?.requestFocus()
                editTexts[currentIndex]?.setSelection(editTexts[currentIndex]?.length() ?: 0)
            }
            val textStr = editTexts[currentIndex]?.text.toString()
            if (TextUtils.isEmpty(textStr) &&
                currentIndex > 0
            ) {
                currentIndex--
            }
        }
        // Returns false so the EditText still performs the deletion itself.
        return false
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (TextUtils.isEmpty(s)) {
            return
        }
        // For example "19" stays in place, while "192" moves focus to the next segment, and in the
        // last segment focus stays put.
        if (s.toString().length <= 3 && s.toString().trim().toInt() <= 255) {
            if (s.toString().length == 3) {
                currentIndex++
                if (currentIndex >= editTexts.size) {
                    currentIndex = editTexts.size - 1
                }
                editTexts[currentIndex]?.isFocusable = true
                editTexts[currentIndex]?.requestFocus()
            }

        } else {
            // Finds the field that owns this Editable by identity, so the clamp applies to the
            // edited segment even if currentIndex is stale.
            val changedIndex = editTexts.indexOfFirst { it?.text === s }
            if (changedIndex >= 0) {
                currentIndex = changedIndex
            }
            // For example "300" becomes "255"; setText runs this method again with a valid
            // three-digit value, which moves focus to the next segment.
            editTexts[currentIndex]?.setText("255")
            editTexts[currentIndex]?.setSelection(editTexts[currentIndex]?.length() ?: 0)
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Returns false so the touch still reaches the EditText for focus and cursor
            // placement.
            currentIndex = v.tag as? Int ?: 0
        }
        return false
    }

    fun setText(text: String) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        // Text without a dot is ignored, extra parts after the fourth are dropped, and missing
        // parts leave those segments unchanged.
        if (text.contains(".")) {
            val addressArr = text.split("\\.".toRegex()).toTypedArray()
            for (i in 0 until min(addressArr.size, editTexts.size)) {
                // Each setText goes through onTextChanged, so a three-digit part such as "192"
                // moves focus onward and a value such as "300" is clamped to "255".
                editTexts[i]?.setText(addressArr[i] ?: "0")
                editTexts[i]?.let { it.setSelection(addressArr[i].length) }
            }
        }
    }
}
