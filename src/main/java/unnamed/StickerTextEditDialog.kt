/*
 * Shows a full-screen, bottom-gravity dialog where typed sticker text is mirrored live into a
 * label. When done is tapped, it reports the text and its measured size through a five-argument
 * callback. A text watcher updates the label, shrinks the font in vertical mode and toggles the
 * clear button. All measurements use a private Paint fixed at 18dp, not the label's current size.
 * showWithText fills in existing text before showing.
 */
package unnamed

import android.app.Activity
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.libdialog.R.style
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.weights.R
import com.rentetia.weights.sticker.VerticalTextView
import kotlin.jvm.functions.Function5
import kotlin.math.max

class StickerTextEditDialog(
    private val myActivity: Activity, themeResId: Int = style.libdialog_AppBaseDialog
) : AnimatedDialog(myActivity, themeResId, 200, 300) {

    private val initialTextSize = 18f
    private var mSaveCallBack: Function5<Float, String, Int, Int, Boolean, Unit>? = null
    private var currentTextSize = initialTextSize
    private var maxLabWidth: Int = 0
    private var isEditMode = false
    private var verticalMode = true
    private val textPaint = Paint()
    private lateinit var rootView: View

    private var labView: VerticalTextView? = null
    private var searchText: AppCompatEditText? = null
    private var clearButton: AppCompatImageView? = null
    private var searchBarLayout: ConstraintLayout? = null

    init {
        // Runs before initContentView because Android requires window features to be requested
        // before content is set.
        setupSoftInput()
        initContentView()
        setupWindowGravity()
    }

    private fun initContentView() {
        rootView = LayoutInflater.from(myActivity).inflate(R.layout.common_tools_text_dialog, null)
        setupSearchTextWatcher()

        rootView.findViewById<AppCompatImageView>(R.id.doneIv).clickWithTrigger {
            // Reports the initial 18dp size in pixels rather than currentTextSize, the trimmed
            // text, and a width chosen by verticalMode: the longest line when on, the summed
            // character widths when off. It then reports the height and the edit flag, and closes
            // the dialog.
            mSaveCallBack?.invoke(
                DensityUtils2.dpToPx(initialTextSize).toFloat(),
                searchText?.text?.trim().toString(),
                if (verticalMode) measureLongestLine() else measureTextWidth(),
                measureTextHeight(),
                isEditMode
            )
            dismiss()
        }
        setContentView(rootView)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        searchBarLayout = rootView.findViewById(R.id.searchBarLayout)
        labView = rootView.findViewById(R.id.labView)
        KeyboardUtils.showSoftInputDelayed(searchText, 200L)
        maxLabWidth = (ScreenUtils2.getScreenWidth() * 0.4 * 0.5).toInt()
        labView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, initialTextSize)
        labView?.setAutoSize(true)
        setVerticalMode(verticalMode)

        clearButton = rootView.findViewById<AppCompatImageView>(R.id.clearTextIv).apply {
            clickWithTrigger {
                searchText?.setText("")
            }
        }
        textPaint.textSize = DensityUtils2.dpToPx(initialTextSize).toFloat()
    }

    private fun setupSearchTextWatcher() {
        searchText = rootView.findViewById<AppCompatEditText>(R.id.searchText).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The label shows the trimmed text; adjustTextSize also refreshes the clear
                    // button, so each branch updates it once.
                    labView?.text = s.toString().trim()
                    if (verticalMode) {
                        adjustTextSize()
                    } else {
                        updateClearButtonVisibility()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }

    private fun setupWindowGravity() {
        setCanceledOnTouchOutside(false)
        window?.attributes?.gravity = Gravity.BOTTOM
    }

    private fun setupSoftInput() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The keyboard is forced visible for this dialog's window and forced hidden for the
        // underlying activity's window, with both windows resizing for it.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        myActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun measureLongestLine(): Int {
        val textInput = searchText?.text?.trim().toString()

        // Blank input falls back to a hint resource. The widest line wins; for example, "ab\ncdef"
        // gives the width of "cdef" when that is wider.
        val targetText = textInput.ifBlank {
            myActivity.resources.getString(R.string.hint_double_click_to_input)
        }
        val lines = targetText.split("\n")
        return lines.fold(0f) { maxWidth, line ->
            max(maxWidth, textPaint.measureText(line))
        }.toInt()
    }

    fun measureTextWidth(): Int {
        val textInput = searchText?.text?.trim().toString()
        val targetText = textInput.ifBlank {
            searchText?.hint.toString()
        }
        val fontMetrics = textPaint.fontMetrics
        val chars = targetText.toCharArray()
        // Sums one width per code point over the whole text without splitting lines. CJK
        // characters count as the font's ascent-to-descent height and others as their measured
        // width. The low half of a surrogate pair is skipped, so each supplementary character is
        // counted once.
        return chars.foldIndexed(0f) { index, width, _ ->
            if (index > 0 && Character.isSurrogatePair(chars[index - 1], chars[index])) {
                return@foldIndexed width
            }
            val codePoint = Character.codePointAt(chars, index)
            val charCount = Character.charCount(codePoint)
            width + if (ClipboardUtils.isCjkChar(codePoint)) {
                fontMetrics.descent - fontMetrics.ascent
            } else {
                textPaint.measureText(chars, index, charCount)
            }
        }.toInt()
    }

    fun measureTextHeight(): Int {
        val textInput = searchText?.text?.trim().toString()
        val targetText = textInput.ifBlank {
            searchText?.hint.toString()
        }
        val lines = targetText.split("\n")
        val fontMetrics = textPaint.fontMetrics
        // Each line contributes its largest single-character size, measured as in
        // measureTextWidth, plus 5dp of spacing; for example, two lines whose largest is 40px,
        // with 5dp as 15px, give 110.
        return lines.fold(0f) { totalHeight, line ->
            val chars = line.toCharArray()
            var lineHeight = 0f
            chars.forEachIndexed { index, _ ->
                val codePoint = Character.codePointAt(chars, index)
                val charCount = Character.charCount(codePoint)
                val charWidth = if (ClipboardUtils.isCjkChar(codePoint)) {
                    fontMetrics.descent - fontMetrics.ascent
                } else {
                    textPaint.measureText(chars, index, charCount)
                }
                lineHeight = maxOf(lineHeight, charWidth)
            }
            totalHeight + DensityUtils2.dpToPx(5f) + lineHeight
        }.toInt()
    }

    override fun dismiss() {
        super.dismiss()
        KeyboardUtils.hideSoftInputFromView(searchText)
    }

    fun setVerticalMode(vertical: Boolean) {
        this.verticalMode = vertical
        // The label receives the opposite flag: when this mode is on it gets
        // setVerticalMode(false) and centred text, otherwise setVerticalMode(true) with
        // top-centred text.
        if (vertical) {
            labView?.setVerticalMode(false)
            labView?.gravity = Gravity.CENTER
        } else {
            labView?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            labView?.setVerticalMode(true)
        }
    }

    fun resetState() {

    }

    fun setSaveCallBack(mSaveCallBack: Function5<Float, String, Int, Int, Boolean, Unit>) {
        this.mSaveCallBack = mSaveCallBack
    }

    fun showWithText(text: String, typeface: Typeface, textSize: Float, isEdit: Boolean) {
        isEditMode = isEdit
        labView?.typeface = typeface
        // This size is in pixels, while adjustTextSize later works in dp from currentTextSize,
        // which this method does not reset.
        labView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Setting the text fires the watcher, so the label and clear button update before the
        // caret moves to the end.
        searchText?.setText(text)
        searchText?.setSelection(searchText?.text.toString().length)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.show()
    }

    fun adjustTextSize() {
        // Measuring with 0, 0 (unspecified) gives the label's natural width. While it exceeds the
        // screen width less 70dp, the size drops by 1dp and the check recurses. Once it fits, the
        // size grows back by 1dp per call toward 18; for example, 16 becomes 17 now and 18 on the
        // next edit.
        labView?.measure(0, 0)
        if (labView!!.measuredWidth > ScreenUtils2.getScreenWidth() - DensityUtils2.dpToPx(70f)) {
            currentTextSize -= 1f
            labView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, currentTextSize)
            adjustTextSize()
        } else if (currentTextSize < initialTextSize) {
            currentTextSize += 1f
            labView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, currentTextSize)
        }
        updateClearButtonVisibility()
    }

    fun updateClearButtonVisibility() {
        // Hidden only when the field is completely empty; whitespace-only text keeps the button
        // visible.
        clearButton?.visibility = if (searchText?.text.toString().isEmpty()) View.GONE else View.VISIBLE
    }
}
